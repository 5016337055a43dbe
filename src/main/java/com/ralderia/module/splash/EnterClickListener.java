/*
 * Handles the enter button on the last page: it saves the opt-in choice, then undoes what
 * showSplashIfFirstOpen set up for the current activity type and releases the splash's references.
 * If activity is null or of another type, only the choice is saved and the view stays attached.
 */
package com.ralderia.module.splash;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.read.RD_ReadActivity;

class EnterClickListener implements View.OnClickListener {
    final SplashScreen owner;

	EnterClickListener(SplashScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onClick(View view) {
		if (owner.dataStatisticsEnabled) {
			// Stored as the string "true" or "false", not as a boolean, under the data_statistic
			// key.
			AppInstance.getInstance().getCacheStore().putString(AppSettings.settingsName, "data_statistic", "true");
		} else {
			AppInstance.getInstance().getCacheStore().putString(AppSettings.settingsName, "data_statistic", "false");
		}

		if (owner.activity != null && owner.activity instanceof MainActivity) {
            if (!AppInstance.getInstance().getPageLoader().isPad()) {
				// Phones were held in portrait while the splash showed; tablets already had the
				// user orientation.
				owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

			}
			AppInstance.getInstance().getHomeModule().unregisterActivityEventListener(owner.activityListener);
			owner.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			AppInstance.getInstance().getHomeModule().getMainFrame().getContainer().removeView(owner.view);

			AppInstance.getInstance().getHomeModule().getMainFrame().setContentEnabled(true);
			// resetState runs last because it nulls activity and view, which the steps above still
			// use.
			owner.resetState();
		} else if (owner.activity != null && owner.activity instanceof RD_ReadActivity) {
			// -2 means no orientation was saved while the splash was shown
			if (owner.savedOrientation > -2) {
				// A value saved by DocumentListener, such as SCREEN_ORIENTATION_UNSPECIFIED (-1),
				// passes the check and is restored as it was.
				owner.activity.setRequestedOrientation(owner.savedOrientation);
			} else {
				owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			}
			AppInstance.getInstance().getReader().getDocManager()
            .unregisterDocEventListener(owner.documentListener);
			owner.savedOrientation = -2;
			AppInstance.getInstance().getReader().unregisterActivityEventListener(owner.activityListener);

			AppInstance.getInstance().getReader().getMainFrame().getRootLayout().removeView(owner.view);

			owner.resetState();
		}

	}
}
