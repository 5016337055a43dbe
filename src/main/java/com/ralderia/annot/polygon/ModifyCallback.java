package com.ralderia.annot.polygon;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Ends a polygon modify of PolygonTool: the caller's callback (may be null) is told the result with
 * the page.
 */
class ModifyCallback implements BackgroundTask<DM_Page, DM_Annot, Void> {
    final PolygonTool owner;
    final AnnotEventCallback callback;

    ModifyCallback(PolygonTool owner, AnnotEventCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, DM_Page page, DM_Annot extra, Void unused) {
        if (callback != null)
            callback.onResult(null, success, page);
    }
}
