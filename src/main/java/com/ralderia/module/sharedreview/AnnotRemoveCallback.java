package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.app.AppInstance;

import java.util.ArrayList;

/**
 * Called when one annotation action completes. It then schedules candidates[count - 1], so
 * candidates are walked from the end down to index 0.
 */
class AnnotRemoveCallback implements AnnotActionListener {
    final AnnotRecord record;
    final int count;
    final ArrayList remaining;
    final ArrayList candidates;
    final ShareReviewManager manager;

    AnnotRemoveCallback(ShareReviewManager shareReviewManager, ArrayList arrayList, AnnotRecord annotRecord, int i, ArrayList arrayList2) {
        this.manager = shareReviewManager;
        this.remaining = arrayList;
        this.record = annotRecord;
        this.count = i;
        this.candidates = arrayList2;
    }

    @Override
    public void onActionDone(boolean z, final boolean z2) {
        // remove returns false when the record was already handled, so a repeated callback does
        // nothing.
        if (this.remaining.remove(this.record)) {
            // No notice is shown for strikeouts with a non-empty groupId, for the user's own
            // annotations, or for annotations already read.
            if (z && !z2 && ((!this.record.type.equals("strikeout") || this.record.groupId == null || this.record.groupId.length() <= 0) && !this.record.title.equals(this.manager.reviewerLabel) && this.record.isUnread)) {
                this.manager.viewController.addNotice(1, this.record.name);
                this.manager.viewController.showNotice();
            }
            final int i = this.count - 1;
            // After index 0 has been handled, candidates are cleared and both lists are passed to
            // updateRecords.
            if (i < 0) {
                this.candidates.clear();
                this.manager.reviewSyncer.updateRecords(this.remaining, this.candidates);
                return;
            }
            // Check the next candidate on the render thread
            Message message = new Message();
            message.obj = new PendingRemoveRunnable(this, i);
            AppInstance.getInstance().getRenderer().getHandler().sendMessage(message);
        }
    }
}
