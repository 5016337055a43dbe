package com.ralderia.view.filebrowser;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * The owner of a file list: it supplies the items, opens a tapped item, lists a path when the
 * browser moves to it and hears of selection changes.
 */
public interface BrowserCallback {
    /**
     * The items the list shows (FileItem or a subclass).
     */
    List getItems();

    void onItemClick(View view, FileItem item);

    /**
     * The browser moved to path (null or "" for the roots): the owner refills getItems().
     */
    void onPathChanged(String path);

    void onSelectionChanged(boolean allSelected, int selectedFolders, int selectedFiles);
}
