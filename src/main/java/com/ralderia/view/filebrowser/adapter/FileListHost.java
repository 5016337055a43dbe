package com.ralderia.view.filebrowser.adapter;

import android.content.Context;

import com.ralderia.view.filebrowser.ItemSelectionListener;

import java.util.List;

/**
 * What a file-list adapter needs from its browser: the items, the row listener, the selection and
 * the edit mode.
 */
interface FileListHost {
    ItemSelectionListener getListener();

    /**
     * Redraws the visible row showing filePath.
     */
    void refreshItemView(String filePath);

    void setPaused(boolean paused);

    /**
     * Marks item (at position) selected or not; returns whether the change was taken.
     */
    boolean selectItem(boolean selected, int position, FileItem item);

    default boolean onItemCheckChanged(boolean selected, int position, FileItem item) {
        return selectItem(selected, position, item);
    }

    boolean isEditMode();

    Context getContext();

    List<FileItem> getItems();
}
