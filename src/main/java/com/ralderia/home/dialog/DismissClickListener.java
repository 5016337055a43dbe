/*
 * Click handler that closes the settings page's timeout choice dialog and leaves the chosen
 * timeout as it was.
 */
package com.ralderia.home.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SettingPage settingPage;

    DismissClickListener(SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(View v) {
        this.settingPage.timeoutDialog.dismiss();
    }
}
