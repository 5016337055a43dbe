/*
 * Hides the home module's tab bar on click; the panel reference is stored but not read.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppInstance;

class ShowLocalTabListener implements View.OnClickListener {
    final CloudHomeModule panel;
    ShowLocalTabListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        AppInstance.getInstance().getHomeModule().getTabs().hide();
    }
}
