package com.ralderia.module.sharedreview;

/**
 * After a successful action on an unread annotation by another author, adds a type 2 notice naming
 * it and shows the notice bar.
 */
class AnnotSelectionListener implements AnnotActionListener {
    final AnnotRecord record;
    final ShareReviewManager manager;

    AnnotSelectionListener(ShareReviewManager manager, AnnotRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void onActionDone(boolean success, boolean existed) {
        // A deleted annotation's record carries no author, and is never unread: it is tested first.
        if (success && this.record.isUnread && !this.record.title.equals(this.manager.reviewerLabel)) {
            this.manager.viewController.addNotice(2, this.record.name);
            this.manager.viewController.showNotice();
        }
    }
}
