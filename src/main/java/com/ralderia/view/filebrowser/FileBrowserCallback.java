package com.ralderia.view.filebrowser;

import com.ralderia.view.filebrowser.adapter.FileItem;

/**
 * An ItemSelectionListener that only removes items: delete calls onItemRemoved, the other
 * actions do nothing.
 */
public abstract class FileBrowserCallback implements ItemSelectionListener {
    public abstract void onItemRemoved(FileItem item);

    @Override
    public void onItemDelete(FileItem item) {
        onItemRemoved(item);
    }

    @Override
    public void onFavoriteToggled(FileItem item) {
    }

    @Override
    public void onItemRename(FileItem item) {
    }

    @Override
    public void onItemOpen(FileItem item) {
    }
}
