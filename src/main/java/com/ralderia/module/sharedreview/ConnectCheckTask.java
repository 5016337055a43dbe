/*
 * Tries to connect the cloud client and posts the outcome to uiHandler as message what 4. arg1 is
 * 0 on success and 1 on failure, and ShareReviewHandler picks the matching toast.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

class ConnectCheckTask implements Runnable {
    final ShareReviewManager manager;
    int result;

    ConnectCheckTask(ShareReviewManager shareReviewManager) {
        this.manager = shareReviewManager;
        this.result = 0;
    }

    @Override
    public void run() {
        // Marks this attempt as belonging to the current user, which ShareReviewHandler checks
        // before acting.
        this.manager.loadedUserId = this.manager.activeUserId;
        if (!this.manager.cloudClient.connect()) {
            this.result = 1;
        }
        Message message = new Message();
        message.what = 4;
        message.arg1 = this.result;
        this.manager.uiHandler.sendMessage(message);
    }
}
