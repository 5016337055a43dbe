package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.model.DM_Event;

/**
 * Asks the document engine to check the service's API list. ApiListCallback continues from there.
 * This task posts to connectHandler only on an early failure: 1 for no reviewer email or an empty
 * request, -1 for no network.
 */
class ShareReviewToolTask implements Runnable {
    final ShareReviewManager manager;

    ShareReviewToolTask(ShareReviewManager shareReviewManager) {
        this.manager = shareReviewManager;
    }

    @Override
    public void run() {
        if (ClickGuard.isNetworkAvailable(this.manager.readController.getMainFrame().getActivity())) {
            // The guest login needs the API list, so it follows in ReviewConnectTask; here only the
            // reviewer's email it logs in with is needed.
            if (this.manager.syncContext.account.length() == 0) {
                this.manager.connectResult = 1;
            } else {
                String request = this.manager.reviewSyncer.getApiRequest();
                if (request == null || request.length() < 1) {
                    this.manager.connectResult = 1;
                } else {
                    DM_Event dM_Event = new DM_Event() {
                        @Override
                        public boolean isModifySecurity() {
                            return true;
                        }
                    };
                    dM_Event.mDatas.setValue(Integer.valueOf(1), request);
                    // The viewer's document must be open here.
                    this.manager.readController.getDocViewer().getDocument().handleJniEvent(1, "ShareReviewTool", dM_Event, new ApiListCallback(this));
                }
            }
        } else {
            this.manager.connectResult = -1;
        }
        // When the event is dispatched, this relies on connectResult still being 0. The callback
        // then reports the outcome itself.
        if (this.manager.connectResult != 0) {
            Message message = new Message();
            message.arg1 = this.manager.connectResult;
            this.manager.mainHandler.sendMessage(message);
        }
    }
}
