/*
 * Forwards file-change events to the StarredStore. Removals go to removeFile, and path changes go
 * to renamePath with the arguments reordered to new path, old path, then the folder flag.
 */
package com.ralderia.home.browser;

import com.ralderia.app.common.ChangeListener;

class DialogListenerAdapter
implements ChangeListener {
    final StarredStore browser;

    DialogListenerAdapter(StarredStore starredStore) {
        this.browser = starredStore;
    }

    @Override
    public void onFileRemoved(String path) {
        this.browser.removeFile(path);
    }

    @Override
    public void onPathChanged(boolean isFolder, String newPath, String oldPath) {
        this.browser.renamePath(newPath, oldPath, isFolder);
    }
}
