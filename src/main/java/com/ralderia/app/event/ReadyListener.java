package com.ralderia.app.event;

import com.ralderia.doc.model.DM_Document;

/**
 * Told when a bookmark is added to or removed from a page of the open document. Both calls do
 * nothing by default.
 */
public interface ReadyListener {
    default void onBookmarkAdded(DM_Document document, int pageIndex) {
    }

    default void onBookmarkRemoved(DM_Document document, int pageIndex) {
    }
}
