package com.ralderia.module.sharedreview;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Page;

/**
 * Waits for a page (SharedReviewManager.getPageForId) and tells the listener whether it loaded
 * and whether the annotation named nodeName is on it.
 */
class StringPageCallback implements BackgroundTask<DM_Page, Void, Void> {
    final SharedReviewManager manager;
    final AnnotActionListener listener;
    final String nodeName;

    StringPageCallback(SharedReviewManager manager, AnnotActionListener listener, String nodeName) {
        this.manager = manager;
        this.listener = listener;
        this.nodeName = nodeName;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void extra1, Void extra2) {
        listener.onActionDone(success && page != null, page != null && page.getAnnot(nodeName) != null);
    }
}
