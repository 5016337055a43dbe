/*
 * Reacts to activity lifecycle callbacks for one ContentDialog, reading and writing that dialog's
 * fields directly. When MainActivity, RD_ReadActivity or Setting_TrackerListFragment reports a new
 * orientation, it stores that orientation. Then, while the dialog is showing and skipResize is
 * false, it fits the window to getDialogHeight and re-anchors the content and button areas. On
 * pause it refreshes the dialog's stored language code.
 */
package com.ralderia.view.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;
import com.ralderia.app.logger.Logger;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.module.emailreview.Setting_TrackerListFragment;
import com.ralderia.read.RD_ReadActivity;

/**
 * <b>内部类使用</b>
 */
class MatchDialogConfigListener extends DefaultActivityListener
{
	final ContentDialog dialog;

	MatchDialogConfigListener(ContentDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onConfigurationChanged2(Activity act, Configuration newConfig)
	{
		super.onConfigurationChanged2(act, newConfig);
		// 在这里处理横竖屏切换
		
		// 只处理MainActivity, RD_ReadActivity, Setting_TrackerListFragment的横竖屏切换
		if (!(act instanceof MainActivity ||
			  act instanceof RD_ReadActivity||
			  act instanceof Setting_TrackerListFragment))
		{
			return;
		}
		// The same orientation leaves nothing to redo, so the resize work below runs once per real
		// rotation.
		if(newConfig.orientation != dialog.orientation)
		{
			dialog.orientation = newConfig.orientation;
		}
		else
		{
			return;
		}
		Logger.log( "==/", "UIMatchDialog/onConfigurationChanged():横竖屏切换了(竖屏=1, 横屏=2):" + newConfig.orientation + ", mHeight:" + dialog.height + ", mRootView.getMeasuredHeight:" + dialog.rootView.getMeasuredHeight()
				+ ", isShow:" + dialog.isShowing());
		Logger.log( "==/", "UIMatchDialog/onConfigurationChanged():mMetrics.widthPixels:" + dialog.metrics.widthPixels + ", mMetrics.heightPixels:" + dialog.metrics.heightPixels);
		Logger.log( "==/", "UIMatchDialog/onConfigurationChanged():getDialogWidth():" + AppInstance.getInstance().getPageLoader().getDialogWidth() + ", getDialogHeight:"
				+ dialog.getDialogHeight());
		// 横竖屏切换后, dialog的根布局大小要重新设置.
		// mSkipResize:是否跳过在横竖屏切换时修正dialog大小.
		if (!dialog.skipResize && dialog.isShowing())
		{
			// A positive height no larger than getDialogHeight, or -1, leaves the window as is,
			// and -2 (the WRAP_CONTENT value) is laid out again below. Any other value falls to
			// the else branch, which caps the window at getDialogHeight: for example 900 when
			// getDialogHeight returns 600 after rotating.
			if (dialog.height != -100 && dialog.height <= dialog.getDialogHeight()
					&& (dialog.height > 0 || dialog.height == -100 || dialog.height == -2 || dialog.height == -1))
			{
				if (dialog.height == -2)
				{
					// Wrapped content that already fills the available height is pinned to
					// getDialogHeight. The content is anchored above the buttons and the buttons
					// sit at the bottom, so they stay visible.
					if (dialog.rootView.getHeight() >= dialog.getDialogHeight())
					{
						WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
						params.height = dialog.getDialogHeight();
                        dialog.getWindow().setAttributes(params);
						
						//重新排列内容放置位置
						RelativeLayout.LayoutParams contParams = (RelativeLayout.LayoutParams) dialog.contentLayout.getLayoutParams();
						contParams.addRule(RelativeLayout.ABOVE, R.id.dlg_buttonview);
						dialog.contentLayout.setLayoutParams(contParams);
						RelativeLayout.LayoutParams buttParams = (RelativeLayout.LayoutParams) dialog.buttonLayout.getLayoutParams();
						buttParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						// Subject 0 clears the BELOW rule set by the other branch, which would
						// conflict with aligning the buttons to the parent bottom.
						buttParams.addRule(RelativeLayout.BELOW, 0);
						dialog.buttonLayout.setLayoutParams(buttParams);
					}
					else
					{
						// Shorter content wraps again: the ABOVE rule is cleared and the buttons
						// sit directly under the content root.
						WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
						params.height = WindowManager.LayoutParams.WRAP_CONTENT;
						dialog.getWindow().setAttributes(params);
						
						//重新排列内容放置位置
						RelativeLayout.LayoutParams contParams = (RelativeLayout.LayoutParams) dialog.contentLayout.getLayoutParams();
						contParams.addRule(RelativeLayout.ABOVE, 0);
						dialog.contentLayout.setLayoutParams(contParams);
						RelativeLayout.LayoutParams buttParams = (RelativeLayout.LayoutParams) dialog.buttonLayout.getLayoutParams();
						buttParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
						buttParams.addRule(RelativeLayout.BELOW, R.id.dlg_contentview_root);
						dialog.buttonLayout.setLayoutParams(buttParams);
					}
				}
			}
			else
			{
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.height = dialog.getDialogHeight();
				dialog.getWindow().setAttributes(params);
			}
		}
	}

	@Override
	public void onActivityPaused(Activity act)
	{
		super.onActivityPaused(act);
		// 记录当前语言
		if(dialog.context.getResources().getConfiguration().locale.getLanguage() != dialog.languageCode)
		{
			dialog.languageCode = dialog.context.getResources().getConfiguration().locale.getLanguage();
		}
	}
}
