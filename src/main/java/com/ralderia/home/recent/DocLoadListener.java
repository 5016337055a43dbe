/*
 * Document-manager listener registered by RecentTab that reloads a document's thumbnail in the
 * recent list when onPageRangeRemoved fires. Open, load and page-range-change events are ignored.
 */
package com.ralderia.home.recent;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

class DocLoadListener implements DocLoader {
    final RecentTab tab;

    DocLoadListener(final RecentTab tab) {
        this.tab = tab;
    }

    @Override
    public void onOpenStarted(final DocumentDescriptor descriptor) {
    }

    @Override
    public void onDocumentLoaded(final DM_Document document) {
    }

    @Override
    public void onPageRangeChanged(final DM_Document document, final int errorCode, final int flags) {
    }

    @Override
    public void onPageRangeRemoved(final DM_Document document, final int errorCode, final int flags) {
        // Acts only when errorCode is 0 and the current module is a RecentTab. Any other close
        // leaves thumbnails as they are.
        if (errorCode == 0 && AppInstance.getInstance().getHomeModule().getCurrentModule() instanceof RecentTab) {
            // The reload uses the document's file path and ends in DocLoadCallback, which posts
            // DocRefreshTask.
            this.tab.fileBrowser.loadThumbnail(document.getDocumentInfo().filePath, new DocLoadCallback(this));
        }
    }
}
