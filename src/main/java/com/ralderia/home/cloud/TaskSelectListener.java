/*
 * Opens the login view of the server at the stored index inside the file browser container, with
 * SelectionCallback handling the result.
 */
package com.ralderia.home.cloud;

import android.view.View;

class TaskSelectListener implements View.OnClickListener {
    final CloudHomeModule panel;
    private int index;
    TaskSelectListener(CloudHomeModule panel, int index) {
        this.panel = panel;
        this.index = index;
    }
    @Override
    public void onClick(View v) {
        panel.serverList.get(index).showLoginView(panel.fileBrowserContainer, new SelectionCallback(this));
    }
}
