/*
 * Consumes the hardware back key while the settings page is the home module's current tab, and
 * sends the tab host back instead. Every other activity callback does nothing, and onBeforeClose
 * returns false. SettingPage.loadModule creates it with that page and adds it to the home module's
 * listeners.
 */
package com.ralderia.home.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.ActivityListener;

class BackKeyListener implements ActivityListener {
    BackKeyListener(SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Both checks must hold. Any other key, or back pressed while another tab is current,
        // returns false so the event is not consumed here.
        if (AppInstance.getInstance().getHomeModule().getCurrentTab().equals(settingPage) && KeyEvent.KEYCODE_BACK == keyCode) {
            AppInstance.getInstance().getHomeModule().getTabHost().goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onBeforeClose(Activity activity) {
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged2(Activity activity, Configuration config) {
    }

    final SettingPage settingPage;
}
