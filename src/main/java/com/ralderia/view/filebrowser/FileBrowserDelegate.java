package com.ralderia.view.filebrowser;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

/**
 * A BrowserCallback whose owner opens a tapped item through onItemClicked.
 */
public interface FileBrowserDelegate extends BrowserCallback {
    void onItemClicked(View view, FileItem item);

    @Override
    default void onItemClick(View view, FileItem item) {
        onItemClicked(view, item);
    }
}
