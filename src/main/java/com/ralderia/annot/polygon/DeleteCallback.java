package com.ralderia.annot.polygon;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Page;

/**
 * Ends a polygon delete of PolygonTool: the caller's callback (may be null) is told the result with
 * the page.
 */
class DeleteCallback implements BackgroundTask<DM_Page, Void, Void> {
    final PolygonTool owner;
    final AnnotEventCallback callback;

    DeleteCallback(PolygonTool owner, AnnotEventCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void extra, Void unused) {
        if (callback != null)
            callback.onResult(null, success, page);
    }
}
