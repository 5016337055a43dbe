/*
 * Connects the recent file browser to RecentTab: the browser reads its items from the tab's
 * recentFiles, and a tap opens the tapped file's path through the home module.
 */
package com.ralderia.home.recent;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.view.filebrowser.FileBrowserDelegate;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

class RecentFileListener implements FileBrowserDelegate {
    final RecentTab tab;

    RecentFileListener(final RecentTab tab) {
        this.tab = tab;
    }

    @Override
    public List<RecentItem> getItems() {
        // The tab's own list object is returned, with no copy made here.
        return this.tab.recentFiles;
    }

    @Override
    public void onItemClicked(final View view, final FileItem fileItem) {
        AppInstance.getInstance().getHomeModule().openDocument(fileItem.path);
    }

    @Override
    public void onPathChanged(final String path) {
    }

    @Override
    public void onSelectionChanged(final boolean allSelected, final int selectedFolders, final int selectedFiles) {
    }
}
