package com.ralderia.module.sharedreview;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Waits for the page of an annotation another reviewer deleted
 * (SharedReviewManager.getPageForAnnotCallback), deletes it there through its handler when it is
 * still on the page, and tells the listener whether the page loaded and whether it was there.
 */
class DeletedAnnotPageCallback implements BackgroundTask<DM_Page, Void, Void> {
    final SharedReviewManager manager;
    final AnnotActionListener listener;
    final AnnotRecord annot;

    DeletedAnnotPageCallback(SharedReviewManager manager, AnnotActionListener listener, AnnotRecord annot) {
        this.manager = manager;
        this.listener = listener;
        this.annot = annot;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void extra1, Void extra2) {
        DM_Annot found = page == null ? null : page.getAnnot(annot.name);
        if (found != null) {
            AnnotHandler handler = AppInstance.getInstance().getReader().getDocument().getAnnotHandler(found.getType());
            if (handler != null) {
                handler.deleteAnnot(found, false, null);
            }
        }
        listener.onActionDone(success && page != null, found != null);
    }
}
