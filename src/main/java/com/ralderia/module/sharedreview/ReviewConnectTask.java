package com.ralderia.module.sharedreview;

import android.os.Message;

import java.util.ArrayList;

/**
 * Logs in and fetches the review's info with the review id (syncContext.secret), and applies it.
 * It then always posts connectResult to connectHandler.
 */
class ReviewConnectTask implements Runnable {
    final ShareReviewManager manager;

    ReviewConnectTask(ShareReviewManager shareReviewManager) {
        this.manager = shareReviewManager;
    }

    @Override
    public void run() {
        // With no review id the posted value is whatever connectResult held before.
        if (this.manager.syncContext.secret != null) {
            // The guest login: the reviewer's access token for the requests that follow.
            this.manager.syncContext.address = this.manager.reviewSyncer.getServiceUrl(this.manager.syncContext.account);
            String response = this.manager.reviewSyncer.requestReviewInfo(this.manager.syncContext.address, this.manager.syncContext.secret);
            // An empty body or the literal text "null" counts as failure.
            if (response.length() == 0 || response.equals("null")) {
                this.manager.connectResult = 1;
            } else {
                this.manager.stopWaiting();
                response = this.manager.decodeResponse(response);
                ArrayList info = this.manager.reviewSyncer.parseReviewInfo(response, this.manager.docFileName, this.manager.documentId, this.manager.serverAddress, null);
                this.manager.updateMembers(info);
                // info is positional. Index 0 is the review URL, index 4 the state as a decimal
                // string, and index 10 the document id.
                this.manager.documentId = (String) info.get(0);
                this.manager.updateDocInfo((String) info.get(7), (String) info.get(2), (String) info.get(3));
                // A non-numeric state throws here, and then no message is posted.
                this.manager.docStatus = Integer.parseInt((String) info.get(4));
                this.manager.applyReviewInfo(this.manager.docFileName, info);
                this.manager.saveReviewInfo();
                this.manager.syncContext.account = this.manager.serverAddress;
                this.manager.syncContext.secret = (String) info.get(10);
            }
        }
        Message message = new Message();
        message.arg1 = this.manager.connectResult;
        this.manager.mainHandler.sendMessage(message);
    }
}
