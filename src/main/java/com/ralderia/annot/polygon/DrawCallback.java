package com.ralderia.annot.polygon;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Ends a polygon drawn by PolygonDrawHandler: once the page holds (and draws) the new annotation,
 * the draw handler stops drawing it itself.
 */
class DrawCallback implements BackgroundTask<DM_Page, DM_Annot, Void> {
    final PolygonDrawHandler drawer;

    DrawCallback(PolygonDrawHandler drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onResult(boolean success, DM_Page page, DM_Annot annot, Void unused) {
        if (success && annot != null)
            drawer.annots.remove(annot);
    }
}
