/*
 * Reacts to events of the host activity while the splash view is shown: on a tablet it re-lays the
 * splash pages after a rotation, and it reports the back key as handled as long as the splash view
 * is still a child of the home container or the reader root layout. Both checks find the view with
 * indexOfChild, which returns -1 once EnterClickListener has removed it.
 */
package com.ralderia.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.read.RD_ReadActivity;

class ActivityListener implements com.ralderia.app.event.ActivityListener
{
	final SplashScreen owner;

	ActivityListener(SplashScreen screen)
	{
		owner = screen;
	}

	@Override
	public boolean onBeforeClose(Activity act) {
		return false;
	}
	@Override
	public void onConfigurationChanged2(Activity activity, Configuration newConfig) {
		// Skipped when there is no activity, or when owner.view is null, as it is before
		// setupViews and after resetState.
		if (activity != null && owner.view != null) {
			int index = -1;

			if (activity instanceof MainActivity) {
				index = AppInstance.getInstance().getHomeModule().getMainFrame().getContainer().indexOfChild(owner.view);
			} else if (activity instanceof RD_ReadActivity) {
				index = AppInstance.getInstance().getReader().getMainFrame().getRootLayout().indexOfChild(owner.view);
			}

			// The index stays -1 for any other activity type or once the view is detached, so
			// nothing is re-laid then; phones are held in portrait while the splash shows, so only
			// tablets re-lay here.
			if (index >= 0) {
                if (AppInstance.getInstance().getPageLoader().isPad()) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
						owner.layoutPages();
					}else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        owner.layoutPages();
                    }
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	public boolean onKeyDown(Activity act, int keyCode, KeyEvent keyEvent) {
		// Only the back key is considered; true is returned just while the splash view is
		// attached, and every other key, state or null activity yields false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int index = -1;

			if (act != null && owner.view != null) {
				if (act instanceof MainActivity) {
					index = AppInstance.getInstance().getHomeModule().getMainFrame().getContainer().indexOfChild(owner.view);
				} else if (act instanceof RD_ReadActivity) {
					index = AppInstance.getInstance().getReader().getMainFrame().getRootLayout().indexOfChild(owner.view);
				}

				if (index >= 0) {
				    return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onActivityResumed(Activity act) {
	}

	@Override
	public void onActivityPaused(Activity act) {
	}
}
