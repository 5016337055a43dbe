/*
 * When the recent browser removes an item, removes that item's path from the IO manager's recent
 * entries as well.
 */
package com.ralderia.home.recent;

import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.FileBrowserCallback;
import com.ralderia.view.filebrowser.adapter.FileItem;

class RecentItemCallback extends FileBrowserCallback {
    final RecentTab tab;

    RecentItemCallback(final RecentTab tab) {
        this.tab = tab;
    }

    @Override
    public void onItemRemoved(final FileItem fileItem) {
        AppInstance.getInstance().getIoManager().remove(fileItem.path);
    }
}
