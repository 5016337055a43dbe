/*
 * Listens for annotation edits in the open document and queues the current reviewer's own edits as
 * change records for the shared review: type 1 for additions, 2 for updates and 3 for removals.
 * Each handler acts only when the manager has a document id and a server address and docStatus is
 * not 2. Once loading has finished, the update handler just enables the upload button. The add and
 * remove handlers instead enable or disable it from the syncer's count of pending changes.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class AnnotEventListener implements AnnotListener {
    final ShareReviewManager manager;

    AnnotEventListener(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnnotUpdated(DM_Page page, DM_Annot annot) {
        if (this.manager.documentId != null && this.manager.serverAddress != null && this.manager.docStatus != 2) {
            String author = annot.getAuthor();
            // Example: the label "Ann (a1)" yields "a1" and matches the author "Bo (A1)", because
            // only the part after the first '(' counts and case is ignored. A string with no '('
            // gives indexOf -1, so all of it except its last character is compared.
            if (author != null && author.length() != 0 && this.manager.reviewerLabel.substring(this.manager.reviewerLabel.indexOf(40) + 1, this.manager.reviewerLabel.length() - 1).equalsIgnoreCase(author.substring(author.indexOf(40) + 1, author.length() - 1))) {
                this.manager.reviewSyncer.recordChange(this.manager.documentId, this.manager.xmlFilePath, annot, 2);
                if (this.manager.loadFinished) {
                    this.manager.viewController.setUploadEnabled(true);
                }
            }
        }
    }

    @Override
    public void onAnnotAdded(DM_Page page, DM_Annot annot) {
        if (this.manager.documentId != null && this.manager.serverAddress != null && this.manager.docStatus != 2) {
            String author = annot.getAuthor();
            // Compare the part inside the parentheses of the current user and the author
            if (author != null && author.length() != 0 && this.manager.reviewerLabel.substring(this.manager.reviewerLabel.indexOf(40) + 1, this.manager.reviewerLabel.length() - 1).equalsIgnoreCase(author.substring(author.indexOf(40) + 1, author.length() - 1))) {
                // An addition whose NM name the manager reports as already synced is not queued
                // again, but the upload state below is still refreshed.
                if (!this.manager.isSyncedAnnot(annot.getNM())) {
                    this.manager.reviewSyncer.recordChange(this.manager.documentId, this.manager.xmlFilePath, annot, 1);
                }
                if (this.manager.loadFinished) {
                    if (this.manager.reviewSyncer.countPending(this.manager.documentId, this.manager) > 0) {
                        this.manager.viewController.setUploadEnabled(true);
                    } else {
                        this.manager.viewController.setUploadEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void onAnnotRemoved(DM_Page page, DM_Annot annot) {
        // Unlike the other two handlers, this one accepts a null annotation and does nothing for
        // it.
        if (this.manager.documentId != null && this.manager.serverAddress != null && this.manager.docStatus != 2 && annot != null) {
            String author = annot.getAuthor();
            if (author != null && author.length() != 0 && this.manager.reviewerLabel.substring(this.manager.reviewerLabel.indexOf(40) + 1, this.manager.reviewerLabel.length() - 1).equalsIgnoreCase(author.substring(author.indexOf(40) + 1, author.length() - 1))) {
                this.manager.reviewSyncer.recordChange(this.manager.documentId, this.manager.xmlFilePath, annot, 3);
                if (this.manager.loadFinished) {
                    if (this.manager.reviewSyncer.countPending(this.manager.documentId, this.manager) > 0) {
                        this.manager.viewController.setUploadEnabled(true);
                    } else {
                        this.manager.viewController.setUploadEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Changes reported through this callback are not recorded for the review.
     */
    @Override
    public void onAnnotChanged(DM_Annot oldAnnot, DM_Annot annot) {
    }
}
