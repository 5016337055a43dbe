package com.ralderia.home.cloud;

import android.view.View;

/**
 * The "select all" row in select mode: selects every listed item, or none when all were.
 */
class SelectAllClickListener implements View.OnClickListener {
    final CloudHomeModule host;

    SelectAllClickListener(CloudHomeModule host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.fileBrowser.toggleSelectAll();
    }
}
