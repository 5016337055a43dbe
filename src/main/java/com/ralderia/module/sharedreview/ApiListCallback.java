/*
 * Handles the document engine's reply to the API-list request. A non-empty list is cached in the
 * app settings under ShareReviewModule, passed to the syncer, and then loadReviewInfo starts. Any
 * other outcome posts connectResult 2 to mainHandler.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ApiListCallback implements AnnotEventCallback {
    final ShareReviewToolTask task;

    ApiListCallback(ShareReviewToolTask shareReviewToolTask) {
        this.task = shareReviewToolTask;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // Failure is assumed first and cleared to 0 only once a non-empty list has been stored. So
        // a failed event, an empty list or a thrown exception all leave 2.
        this.task.manager.connectResult = 2;
        if (success) {
            try {
                String apiList = (String) event.mDatas.getValue(Integer.valueOf(1));
                // When success is true but the list is empty or reading it throws, the failure result is
                // posted below.
                if (apiList.length() > 0) {
                    this.task.manager.connectResult = 0;
                    this.task.manager.appSettings.putString("ShareReviewModule", "ApiList", apiList);
                    this.task.manager.reviewSyncer.setApiList(apiList);
                    this.task.manager.loadReviewInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nothing is posted on success; the flow continues in loadReviewInfo.
        if (this.task.manager.connectResult != 0) {
            Message message = new Message();
            message.arg1 = this.task.manager.connectResult;
            this.task.manager.mainHandler.sendMessage(message);
        }
    }
}
