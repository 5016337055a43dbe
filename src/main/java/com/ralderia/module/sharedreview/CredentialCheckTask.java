/*
 * Checks for a network, then connects the cloud client with the stored credentials. The outcome
 * goes to mainHandler in arg1: 0 on success, 1 when the connection fails, and -1 when there is no
 * network. ConnectResultHandler then acts on that code.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.ClickGuard;

class CredentialCheckTask implements Runnable {
    final ShareReviewManager manager;

    CredentialCheckTask(ShareReviewManager shareReviewManager) {
        this.manager = shareReviewManager;
    }

    @Override
    public void run() {
        int result = 0;
        if (ClickGuard.isNetworkAvailable(this.manager.readController.getMainFrame().getActivity())) {
            Logger.debug("rowan", "stored U & P");
            if (!this.manager.cloudClient.connect()) {
                result = 1;
            }
        } else {
            // No connection is attempted without a network.
            result = -1;
        }
        Message message = new Message();
        message.arg1 = result;
        this.manager.mainHandler.sendMessage(message);
    }
}
