/*
 * Click handler that opens the home navigation drawer over the content, because hide() on the home
 * layout is what opens the drawer.
 */
package com.ralderia.home.dialog;

import android.view.View;

import com.ralderia.app.AppInstance;

class ConfirmClickListener implements View.OnClickListener {
    final SettingPage settingPage;

    ConfirmClickListener(SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(View v) {
        AppInstance.getInstance().getHomeModule().getHomeLayout().hide();
    }
}
