package com.ralderia.module.sharedreview;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Page;

/**
 * Waits for the page of a review annotation (SharedReviewManager.getPageForAnnot) and tells the
 * listener whether the page loaded and whether the annotation, found by name, is already on it.
 */
class AnnotPageCallback implements BackgroundTask<DM_Page, Void, Void> {
    final SharedReviewManager manager;
    final AnnotActionListener listener;
    final AnnotRecord annot;

    AnnotPageCallback(SharedReviewManager manager, AnnotActionListener listener, AnnotRecord annot) {
        this.manager = manager;
        this.listener = listener;
        this.annot = annot;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void extra1, Void extra2) {
        listener.onActionDone(success && page != null, page != null && page.getAnnot(annot.name) != null);
    }
}
