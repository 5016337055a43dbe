/*
 * Applies the 2-minute picker row. It stores timeoutOptions[2] (120 seconds) on the page and in
 * the services manager, shows strs[2], closes the picker, then refreshes screen-on for the
 * activity.
 */
package com.ralderia.home.dialog;

import android.view.View;

import com.ralderia.app.AppInstance;

class Timeout2MinListener implements View.OnClickListener {
    Timeout2MinListener(SettingPage settingPage, String[] strs) {
        this.settingPage = settingPage;
        this.strs = strs;
    }

    @Override
    public void onClick(View v) {
        // Index 2 must match this row's position in both timeoutOptions and strs.
        settingPage.timeoutSeconds = settingPage.timeoutOptions[2];
        AppInstance.getInstance().getServicesManager().setScreenOnTime(settingPage.timeoutSeconds);
        settingPage.timeoutValueView.setText(strs[2]);
        settingPage.timeoutDialog.dismiss();
        AppInstance.getInstance().getServicesManager().refreshScreenOn(AppInstance.getInstance().getHomeModule().getActivity());
    }

    final SettingPage settingPage;
    final String[] strs;
}
