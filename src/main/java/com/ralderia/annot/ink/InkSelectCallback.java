/*
 * Completion callback that always clears the tool's current annotation. It resets the draw state
 * only if the state's lastTime still equals the value captured when the callback was made.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 *
 * Task callback which resets the drawing state once the task has completed.
 */
class InkSelectCallback implements BackgroundTask<DM_Page, DM_Annot, Void> {
    final InkDrawTool owner;
    final long expectedId;

    InkSelectCallback(InkDrawTool owner, long expectedId) {
        this.owner = owner;
        this.expectedId = expectedId;
    }

    @Override
    public void onResult(boolean success, DM_Page page, DM_Annot annot, Void v) {
        // If lastTime has moved on, for example after InkRemoveAnnotCallback increments it, the
        // newer state is kept.
        if (owner.inkBitmap.lastTime == expectedId) {
            owner.inkBitmap.reset();
        }
        owner.currentAnnot = null;
    }

}
