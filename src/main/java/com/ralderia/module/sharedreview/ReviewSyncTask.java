/*
 * Merges the server's review XML into the local review document in the background and updates the
 * summary file. It then uploads and reports to uiHandler as message what 1, with the upload result
 * and the collected annotations. The merge runs while holding the manager's monitor, so it cannot
 * overlap other code synchronized on the manager. Before uploading, and again before posting, it
 * checks that a document is still open and that activeUserId still equals the loadedUserId
 * captured at the start.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import org.dom4j.Document;

class ReviewSyncTask implements Runnable {
    final String serverFile;
    final String localFile;
    final String summaryFile;
    final String docInfo;
    final String userName;
    final String uploadPath;
    final String remotePath;
    final ShareReviewManager manager;

    ReviewSyncTask(ShareReviewManager manager, String serverFile, String localFile, String summaryFile, String docInfo, String userName, String uploadPath, String remotePath) {
        this.manager = manager;
        this.serverFile = serverFile;
        this.localFile = localFile;
        this.summaryFile = summaryFile;
        this.docInfo = docInfo;
        this.userName = userName;
        this.uploadPath = uploadPath;
        this.remotePath = remotePath;
    }

    @Override
    public void run() {
        this.manager.loadedUserId = this.manager.activeUserId;
        // loadFinished stays false until case 1 of ShareReviewHandler sets it. Meanwhile the
        // annotation listener leaves the upload button alone.
        this.manager.loadFinished = false;
        // This starts at 1, so when any of the three documents cannot be read, the message still
        // goes out with code 1 and an empty AnnotationList. ShareReviewHandler handles that code
        // by keeping upload enabled.
        int uploadResult = 1;
        synchronized (this.manager) {
            Document serverDocument = this.manager.reviewSyncer.readServerDocument(this.serverFile);
            Document reviewDocument = this.manager.reviewSyncer.readDocument(this.localFile);
            Document summaryDocument = this.manager.reviewSyncer.readSummaryDocument(this.summaryFile);
            AnnotationList annotationList = new AnnotationList();
            if (!(serverDocument == null || reviewDocument == null || summaryDocument == null)) {
                this.manager.reviewSyncer.reset();
                this.manager.reviewSyncer.merge(serverDocument, reviewDocument, null);
                this.manager.reviewSyncer.setDocInfo(reviewDocument, this.docInfo);
                this.manager.reviewSyncer.save(reviewDocument, this.localFile);
                this.manager.reviewSyncer.updateSummary(this.userName, serverDocument, summaryDocument);
                this.manager.reviewSyncer.saveSummary(summaryDocument, this.summaryFile);
                // The local file is written again after removeDeleted, and collectAnnotations then
                // reads this pruned document together with the syncer's added count.
                this.manager.reviewSyncer.removeDeleted(reviewDocument);
                this.manager.reviewSyncer.save(reviewDocument, this.localFile);
                this.manager.collectAnnotations(reviewDocument, annotationList, this.manager.reviewSyncer.getCounts().added);
                // Stop when the document was closed or another load started meanwhile
                if (this.manager.readController.getDocViewer().getDocument() == null || !this.manager.loadedUserId.equals(this.manager.activeUserId)) {
                    // Returning here posts no message, so loadFinished stays false for this run.
                    return;
                }
                uploadResult = this.manager.cloudClient.upload(this.uploadPath, this.remotePath);
                // Any nonzero upload result marks the server document as not uploaded, and 0 marks
                // it as uploaded. The code itself is passed on in arg1.
                if (uploadResult != 0) {
                    this.manager.reviewSyncer.setUploaded(serverDocument, Boolean.valueOf(false), null);
                } else {
                    this.manager.reviewSyncer.setUploaded(serverDocument, Boolean.valueOf(true), null);
                }
            }
            if (this.manager.readController.getDocViewer().getDocument() != null && this.manager.loadedUserId.equals(this.manager.activeUserId)) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = uploadResult;
                message.obj = annotationList;
                this.manager.uiHandler.sendMessage(message);
            }
        }
    }
}
