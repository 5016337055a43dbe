/*
 * Runs one refresh of a shared review on a background thread and posts the outcome to
 * owner.uiHandler as a message with what 2, arg1 the result code, arg2 the request id and obj a
 * result list. It reads the last sync document from docPath and this reviewer's own file from
 * reviewPath. It then merges the other reviewers' files through owner.syncSharedFiles and writes
 * the updated sync document back.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import java.util.ArrayList;

import org.dom4j.Document;

class ReviewLoadTask implements Runnable {
    final ShareReviewManager owner;
    final String docPath;
    final String reviewPath;
    final String docName;
    final String userEmail;
    final int requestId;

    ReviewLoadTask(ShareReviewManager owner, String docPath, String reviewPath, String docName, String userEmail, int requestId) {
        this.owner = owner;
        this.docPath = docPath;
        this.reviewPath = reviewPath;
        this.docName = docName;
        this.userEmail = userEmail;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Records which user this load is for; a later check that finds activeUserId changed drops
        // the load.
        this.owner.loadedUserId = this.owner.activeUserId;
        Document currentSyncDoc = this.owner.reviewSyncer.readLastSyncDoc(this.docPath);
        ArrayList<ShareGroup> notations = new ArrayList();
        Document remoteDoc = this.owner.reviewSyncer.readLocalSyncDoc(this.reviewPath);
        ArrayList<ArrayList<AnnotRecord>> changeSets = new ArrayList();
        ArrayList<Object> resultBundle = new ArrayList();
        int rc;
        if (currentSyncDoc != null && remoteDoc != null) {
            AnnotationList curRecord = new AnnotationList();
            this.owner.fillRecordFromXml(remoteDoc, curRecord, 0);
            // Keeps refreshReviews from starting a second load while this one runs.
            this.owner.canLoadNext = false;
            this.owner.reviewSyncer.resetCounters();
            ArrayList<AnnotationList> reviewList = new ArrayList();
            rc = this.owner.syncSharedFiles(notations, currentSyncDoc, this.docName, this.userEmail, reviewList);
            if (rc == 0) {
                // If the document closed or the user changed meanwhile, the task ends without
                // posting anything.
                if (this.owner.readController.getRenderer().getDocument() == null || !this.owner.loadedUserId.equals(this.owner.activeUserId)) {
                    return;
                }
                this.owner.reviewSyncer.applySyncUpdates(currentSyncDoc, notations, changeSets);
                this.owner.reviewSyncer.writeLastSyncDoc(currentSyncDoc, this.docPath);
                // The bundle holds three entries in this order: reviewer records, this reviewer's
                // record, change lists; with rc other than 0 it is posted empty.
                resultBundle.add(reviewList);
                resultBundle.add(curRecord);
                resultBundle.add(changeSets);
            }
        } else {
            // A missing sync document gives result code 1 without touching the network.
            rc = 1;
        }
        Message message = new Message();
        message.what = 2;
        message.arg1 = rc;
        message.arg2 = this.requestId;
        message.obj = resultBundle;
        this.owner.uiHandler.sendMessage(message);
    }
}
