/*
 * Applies the 10-minute picker row. It stores timeoutOptions[4] (600 seconds) on the page and in
 * the services manager, shows strs[4], closes the picker, then refreshes screen-on for the
 * activity.
 */
package com.ralderia.home.dialog;

import android.view.View;

import com.ralderia.app.AppInstance;

class Timeout10MinListener implements View.OnClickListener {
    Timeout10MinListener(SettingPage settingPage, String[] strs) {
        this.settingPage = settingPage;
        this.strs = strs;
    }

    @Override
    public void onClick(View v) {
        // Index 4 must match this row's position in both timeoutOptions and strs.
        settingPage.timeoutSeconds = settingPage.timeoutOptions[4];
        AppInstance.getInstance().getServicesManager().setScreenOnTime(settingPage.timeoutSeconds);
        settingPage.timeoutValueView.setText(strs[4]);
        settingPage.timeoutDialog.dismiss();
        AppInstance.getInstance().getServicesManager().refreshScreenOn(AppInstance.getInstance().getHomeModule().getActivity());
    }

    final SettingPage settingPage;
    final String[] strs;
}
