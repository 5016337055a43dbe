/*
 * Callback for one modified annotation: after success, and only when wantsSync is false, it tells
 * viewController to refresh that item with update type 3 and then clear.
 */
package com.ralderia.module.sharedreview;

class ReviewStatusListener implements AnnotActionListener {
    final ShareReviewManager owner;
    final boolean wantsSync;
    final AnnotRecord annot;

    ReviewStatusListener(ShareReviewManager owner, boolean hasShare, AnnotRecord annot) {
        this.owner = owner;
        this.wantsSync = hasShare;
        this.annot = annot;
    }

    @Override
    public void onActionDone(boolean success, boolean reenter) {
        if (success && !this.wantsSync) {
            this.owner.viewController.onItemUpdate(3, this.annot.annotId);
            this.owner.viewController.onCleared();
        }
    }
}
