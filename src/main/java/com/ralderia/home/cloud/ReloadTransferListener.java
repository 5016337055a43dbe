/*
 * Shows the task list and sets needsRefresh, which lets TransferHandler update row views as tasks
 * end.
 */
package com.ralderia.home.cloud;

import android.view.View;

class ReloadTransferListener implements View.OnClickListener {
    final CloudHomeModule panel;
    ReloadTransferListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        panel.showTaskList();
        panel.needsRefresh = true;
    }
}
