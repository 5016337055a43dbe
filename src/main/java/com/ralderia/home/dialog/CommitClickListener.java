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
        // The settings page becomes the current page, then the content is shown (drawer closed).
        AppInstance.getInstance().getHomeModule().setCurrentModule(this.settingPage);
        AppInstance.getInstance().getHomeModule().getHomeLayout().show();
    }
}
