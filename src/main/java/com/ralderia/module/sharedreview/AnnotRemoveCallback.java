/*
 * Takes the result of one step in a chain that checks candidate records one at a time, counting
 * down from index count. When the step's record is still in the remaining list, it may raise a
 * notice. It then posts the next lower index to the renderer's handler as a PendingRemoveRunnable.
 * After index 0 it instead passes remaining and an emptied candidate list to the syncer.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.app.AppInstance;

import java.util.ArrayList;

class AnnotRemoveCallback implements AnnotActionListener {
    final AnnotRecord record;
    final int count;
    final ArrayList remaining;
    final ArrayList candidates;
    final ShareReviewManager manager;

    AnnotRemoveCallback(ShareReviewManager manager, ArrayList remaining, AnnotRecord record, int count, ArrayList candidates) {
        this.manager = manager;
        this.remaining = remaining;
        this.record = record;
        this.count = count;
        this.candidates = candidates;
    }

    @Override
    public void onActionDone(boolean success, final boolean existed) {
        // If the record had already left remaining, nothing further happens and the chain stops.
        if (this.remaining.remove(this.record)) {
            // A type 1 notice is raised only for a successful action on an annotation that did not
            // already exist, is unread, has a title different from reviewerLabel, and is not a
            // strikeout with a non-empty groupId.
            if (success && !existed && ((!this.record.type.equals("strikeout") || this.record.groupId == null || this.record.groupId.length() <= 0) && !this.record.title.equals(this.manager.reviewerLabel) && this.record.isUnread)) {
                this.manager.viewController.addNotice(1, this.record.name);
                this.manager.viewController.showNotice();
            }
            final int nextIndex = this.count - 1;
            if (nextIndex < 0) {
                this.candidates.clear();
                this.manager.reviewSyncer.updateRecords(this.remaining, this.candidates);
                return;
            }
            // Check the next candidate on the render thread
            Message message = new Message();
            message.obj = new PendingRemoveRunnable(this, nextIndex);
            AppInstance.getInstance().getRenderer().getHandler().sendMessage(message);
        }
    }
}
