/*
 * On close, ends the waiting state, cancels the sync keyed by reviewerLabel and marks the review
 * view offline. The close reason is ignored.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.AppInstance;

class ConnectFailureCallback implements CloseListener {
    final ShareReviewManager manager;

    ConnectFailureCallback(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClose(int reason) {
        this.manager.stopWaiting();
        AppInstance.getInstance().getSyncManager().cancelSync(this.manager.reviewerLabel);
        this.manager.viewController.setOnline(false);
    }
}
