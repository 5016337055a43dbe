/*
 * Handles activity events for the outline panel. When the activity pauses, it resets the info text
 * to the no-info message. On devices the display does not report as a pad, it also resets the top
 * hint text. The result, resume and configuration callbacks do nothing. onBeforeClose always
 * returns true, and onKeyDown always returns false.
 */
package com.ralderia.read.outline;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.event.DefaultActivityListener;
import com.ralderia.app.util.AppResource;

class OutlinePanelListener extends DefaultActivityListener {
	OutlinePanelListener(OutlinePanel outlinePanel)
	{
		super();
		panel = outlinePanel;
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
		panel.infoView.setText(panel.context.getResources().getString(com.ralderia.app.util.AppResource.getId(AppResource.R2.string, "rv_panel_outline_noinfo", R.string.rv_panel_outline_noinfo)));
		// The hint text is only set on non-pad displays.
		if (!panel.app.getDisplay().isPad())
			panel.hintView.setText(panel.context.getResources().getString(com.ralderia.app.util.AppResource.getId(AppResource.R2.string, "rv_panel_phone_top_outline", R.string.rv_panel_phone_top_outline)));
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
	}

	@Override
	public boolean onBeforeClose(Activity activity)
	{
		return true;
	}

	@Override
	public void onConfigurationChanged2(Activity activity, Configuration configuration)
	{
	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event)
	{
		return false;
	}

	final OutlinePanel panel;
}
