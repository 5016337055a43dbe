/*
 * Runs on the renderer to load the thumbnail for one FileItem's path through the owner's file
 * browser, passing a PathLoadCallback that later refreshes the list; a null item does nothing.
 */
package com.ralderia.home.browser;

import com.ralderia.view.filebrowser.adapter.FileItem;

class PathLoadTask implements Runnable {
    final FileMessageHandler handler;
    final FileItem item;

    PathLoadTask(final FileMessageHandler handler, final FileItem item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void run() {
        if (this.item != null) {
            this.handler.owner.fileBrowser.loadThumbnail(this.item.path, new PathLoadCallback(this));
        }
    }
}
