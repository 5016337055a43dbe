/*
 * Applies the 30-minute picker row. It stores timeoutOptions[5] (1800 seconds) on the page and in
 * the services manager, shows strs[5], closes the picker, then refreshes screen-on for the
 * activity.
 */
package com.ralderia.home.dialog;

import android.view.View;

import com.ralderia.app.AppInstance;

class Timeout30MinListener implements View.OnClickListener {
    Timeout30MinListener(SettingPage settingPage, String[] strs) {
        this.settingPage = settingPage;
        this.strs = strs;
    }

    @Override
    public void onClick(View v) {
        // Index 5 must match this row's position in both timeoutOptions and strs.
        settingPage.timeoutSeconds = settingPage.timeoutOptions[5];
        AppInstance.getInstance().getServicesManager().setScreenOnTime(settingPage.timeoutSeconds);
        settingPage.timeoutValueView.setText(strs[5]);
        settingPage.timeoutDialog.dismiss();
        AppInstance.getInstance().getServicesManager().refreshScreenOn(AppInstance.getInstance().getHomeModule().getActivity());
    }

    final SettingPage settingPage;
    final String[] strs;
}
