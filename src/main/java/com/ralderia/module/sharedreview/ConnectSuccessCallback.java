/*
 * Runs after a successful connection. It ends the waiting state, cancels the sync keyed by
 * reviewerLabel, marks the view online unless docStatus is 2, and starts loading. These are the
 * same steps as code 0 in ConnectResultHandler, and the result value is ignored.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.AppInstance;

class ConnectSuccessCallback implements ResultListener {
    final ShareReviewManager manager;

    ConnectSuccessCallback(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int result) {
        this.manager.stopWaiting();
        AppInstance.getInstance().getSyncManager().cancelSync(this.manager.reviewerLabel);
        if (this.manager.docStatus != 2) {
            this.manager.viewController.setOnline(true);
        }
        this.manager.startLoad();
    }
}
