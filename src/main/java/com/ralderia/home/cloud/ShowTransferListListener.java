/*
 * Shows the task list and then the home tabs; unlike ReloadTransferListener, it leaves
 * needsRefresh unchanged.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppInstance;

class ShowTransferListListener implements View.OnClickListener {
    final CloudHomeModule panel;
    ShowTransferListListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        panel.showTaskList();
        AppInstance.getInstance().getHomeModule().getTabs().show();
    }
}
