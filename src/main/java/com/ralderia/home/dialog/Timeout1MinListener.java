package com.ralderia.home.dialog;

import android.view.View;

import com.ralderia.app.AppInstance;

/**
 * Applies the second timeout choice, so index 1 must exist in both timeoutOptions and the
 * label array passed in.
 */
class Timeout1MinListener implements View.OnClickListener {
    final SettingPage settingPage;
    final String[] timeoutItems;

    Timeout1MinListener(SettingPage settingPage, String[] timeoutItems) {
        this.settingPage = settingPage;
        this.timeoutItems = timeoutItems;
    }

    @Override
    public void onClick(View v) {
        this.settingPage.timeoutSeconds = this.settingPage.timeoutOptions[1];
        AppInstance.getInstance().getServicesManager().setTimeout(this.settingPage.timeoutSeconds);
        this.settingPage.timeoutValueView.setText(this.timeoutItems[1]);
        this.settingPage.timeoutDialog.dismiss();
        // The timer restarts only after the new timeout is stored and the dialog is closed.
        AppInstance.getInstance().getServicesManager().startTimer(AppInstance.getInstance().getHomeModule().getActivity());
    }
}
