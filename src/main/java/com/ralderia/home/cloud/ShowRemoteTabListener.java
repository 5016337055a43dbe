/*
 * Switches the panel to view mode 2 when clicked; no other state changes.
 */
package com.ralderia.home.cloud;

import android.view.View;

class ShowRemoteTabListener implements View.OnClickListener {
    final CloudHomeModule panel;
    ShowRemoteTabListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        panel.setViewMode(2);
    }
}
