package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Handles the engine's API list reply. On success it caches the list and continues into
 * loadReviewInfo.
 */
class ApiListCallback implements AnnotEventCallback {
    final ShareReviewToolTask task;

    ApiListCallback(ShareReviewToolTask shareReviewToolTask) {
        this.task = shareReviewToolTask;
    }

    @Override
    public void onResult(DM_Event dM_Event, boolean z, DM_Page dM_Page) {
        // Starts at 2, so any failure reports 2. Only a non-empty list sets it to 0.
        this.task.manager.connectResult = 2;
        if (z) {
            try {
                String str = (String) dM_Event.mDatas.getValue(Integer.valueOf(1));
                // When z is true but the list is empty or reading it throws, the failure result is
                // posted below.
                if (str.length() > 0) {
                    this.task.manager.connectResult = 0;
                    this.task.manager.appSettings.putString("ShareReviewModule", "ApiList", str);
                    this.task.manager.reviewSyncer.setApiList(str);
                    this.task.manager.loadReviewInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.task.manager.connectResult != 0) {
            Message message = new Message();
            message.arg1 = this.task.manager.connectResult;
            this.task.manager.mainHandler.sendMessage(message);
        }
    }
}
