package com.ralderia.view.filebrowser;

import com.ralderia.view.filebrowser.adapter.FileItem;

/**
 * Actions of a row's function panel and favourite star: favourite, delete, rename and share.
 */
public interface ItemSelectionListener {
    void onFavoriteToggled(FileItem item);

    void onItemDelete(FileItem item);

    void onItemRename(FileItem item);

    /**
     * Share the item.
     */
    void onItemOpen(FileItem item);
}
