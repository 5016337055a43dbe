package com.ralderia.annot.ink;

import com.ralderia.app.common.TaskCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 *
 * TaskCallback which resets the drawing state once the task has completed.
 */
class InkSelectCallback extends TaskCallback<DM_Page, DM_Annot, Void> {
    final InkTool owner;
    final long expectedId;

    InkSelectCallback(InkTool owner, long expectedId) {
        this.owner = owner;
        this.expectedId = expectedId;
    }

    @Override
    public void onComplete(boolean success, DM_Page page, DM_Annot annot, Void v) {
        // The drawing state is reset only if lastTime still equals the id captured when the task
        // was created. A newer drawing that bumped lastTime is left intact. currentAnnot is
        // cleared in every case, including failure.
        if (owner.inkBitmap.lastTime == expectedId) {
            owner.inkBitmap.reset();
        }
        owner.currentAnnot = null;
    }

}
