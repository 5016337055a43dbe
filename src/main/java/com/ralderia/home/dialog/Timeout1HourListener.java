/*
 * Applies the 1-hour picker row. It stores timeoutOptions[6] (3600 seconds) on the page and in the
 * services manager, shows strs[6], closes the picker, then refreshes screen-on for the activity.
 */
package com.ralderia.home.dialog;

import android.view.View;

import com.ralderia.app.AppInstance;

class Timeout1HourListener implements View.OnClickListener {
    Timeout1HourListener(SettingPage settingPage, String[] strs) {
        this.settingPage = settingPage;
        this.strs = strs;
    }

    @Override
    public void onClick(View v) {
        // Index 6 must match this row's position in both timeoutOptions and strs.
        settingPage.timeoutSeconds = settingPage.timeoutOptions[6];
        AppInstance.getInstance().getServicesManager().setScreenOnTime(settingPage.timeoutSeconds);
        settingPage.timeoutValueView.setText(strs[6]);
        settingPage.timeoutDialog.dismiss();
        AppInstance.getInstance().getServicesManager().refreshScreenOn(AppInstance.getInstance().getHomeModule().getActivity());
    }

    final SettingPage settingPage;
    final String[] strs;
}
