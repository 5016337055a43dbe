package com.ralderia.home.dialog;

import android.view.View;

import com.ralderia.app.AppInstance;

class CommitClickListener implements View.OnClickListener {
    final SettingPage settingPage;

    CommitClickListener(SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(View v) {
        // The page is passed to canCreate, whose boolean result is ignored, before the home layout
        // is shown.
        AppInstance.getInstance().getHomeModule().canCreate(this.settingPage);
        AppInstance.getInstance().getHomeModule().getHomeLayout().show();
    }
}
