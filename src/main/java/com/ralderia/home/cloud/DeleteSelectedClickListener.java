/*
 * Gathers the file browser's selected items as cloud items and opens the host's delete
 * confirmation for them.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar's delete in select mode: asks to delete every selected item.
 */
class DeleteSelectedClickListener implements View.OnClickListener {
    final CloudHomeModule host;

    DeleteSelectedClickListener(CloudHomeModule host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The host's cancelRequested flag is set once the dialog shows, so further taps do nothing
        // while it stays true.
        if (!host.cancelRequested) {
            List<CloudFileItem> items = new ArrayList<CloudFileItem>(0);
            for (FileItem item : host.fileBrowser.getSelectedItems()) {
                // Every selected item must be a CloudFileItem; any other FileItem throws
                // ClassCastException here.
                items.add((CloudFileItem) item);
            }
            CloudHomeModule.createDeleteDialog(host, items).show();
            host.cancelRequested = true;
        }
    }
}
