/*
 * Finishes an ink annotation removal. It drops the annotation from the tool's list and clears the
 * tool's current annotation if that was the one removed. It then passes the result on to the
 * chained callback, if any, and rebuilds the drawing bitmap when a redraw is pending in bitmap
 * mode.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 *
 * Task callback which is called when an annot is removed.
 */
class InkRemoveAnnotCallback implements BackgroundTask<DM_Page, DM_Annot, Void> {
    final InkDrawTool owner;
    final com.ralderia.app.common.BackgroundTask chainedCallback;
    final boolean restart;

    InkRemoveAnnotCallback(InkDrawTool owner, boolean restart, com.ralderia.app.common.BackgroundTask chained) {
        this.owner = owner;
        this.restart = restart;
        chainedCallback = chained;
    }

    @Override
    public void onResult(boolean success, DM_Page d, DM_Annot annot, Void v) {
        owner.annots.remove(annot);
        if (annot == owner.currentAnnot) {
            owner.currentAnnot = null;
            // The bitmap is cleared only when the caller asked for a restart.
            if (restart) {
                owner.clearBitmap();
            }
        }
        if (chainedCallback != null) {
            chainedCallback.onComplete(success, d, annot, v);
        }
        if (owner.bitmapMode && owner.pendingRedraw) {
            // The flag is cleared before the rebuild so one pending request leads to one rebuild.
            // Bumping lastTime after the reset means any InkSelectCallback made with the earlier
            // value will no longer reset the state.
            owner.pendingRedraw = false;
            owner.inkBitmap.reset();
            owner.requestAnnotData();
            owner.inkBitmap.lastTime += 1;
            owner.initBitmap();
        }
    }
}
