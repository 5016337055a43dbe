/*
 * Runs off the UI thread to merge and upload review data. It loads the source, the local
 * annotation and the review metadata documents. Under owner's lock it merges the pending
 * operations, saves the local and metadata documents and fills mergedRecords. It then checks the
 * document on the server and flushes the pending operations. Message 1 goes to uiHandler with
 * status 0 for success, 1 for a failed load or 2 for a failed server step.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import org.dom4j.Document;

class ReviewUploadTask implements Runnable {

	final ShareReviewManager owner;
	final String mainUrl;
	final String annotationUrl;
	final String metaUrl;
	final String folderUrl;
	final String token;

	ReviewUploadTask(ShareReviewManager owner, String mainUrl, String annotationUrl, String metaUrl,
			String folderUrl, String token) {
		this.owner = owner;
		this.mainUrl = mainUrl;
		this.annotationUrl = annotationUrl;
		this.metaUrl = metaUrl;
		this.folderUrl = folderUrl;
		this.token = token;
	}

	@Override
	public void run() {
		owner.loadedUserId = owner.activeUserId;
		int status = 0;
		Document remoteDoc = owner.reviewSyncer.loadSourceDocument(mainUrl);
		Document localDoc = owner.reviewSyncer.loadAnnotationDocument(annotationUrl);
		Document metaDoc = owner.reviewSyncer.loadReviewDocument(metaUrl);
		AnnotationList mergedRecords = new AnnotationList();
		if (remoteDoc != null && localDoc != null && metaDoc != null) {
			// pendingOps and ready change only while owner is locked.
			synchronized (owner) {
				// pendingOps is cleared only while ready is set; ready is reset to false after the
				// merge.
				if (owner.ready) {
					owner.pendingOps.clear();
				}
				owner.reviewSyncer.reset();
				owner.reviewSyncer.mergePending(remoteDoc, localDoc, owner.pendingOps);
				owner.ready = false;
				owner.reviewSyncer.updateFolder(localDoc, folderUrl);
				// The local document is saved once after the folder update and again after
				// normalize, so the file ends in its normalized form.
				owner.reviewSyncer.saveAnnotationDocument(localDoc, annotationUrl);
				owner.reviewSyncer.mergeReview(token, remoteDoc, metaDoc);
				owner.reviewSyncer.saveDocument(metaDoc, metaUrl);
				owner.reviewSyncer.normalize(localDoc);
				owner.reviewSyncer.saveAnnotationDocument(localDoc, annotationUrl);
				// The records come from the normalized document and carry the syncer's sync count.
				owner.populateRecordFromXml(localDoc, mergedRecords, owner.reviewSyncer.getSyncCount());
				owner.reviewSyncer.updateState(remoteDoc, true, null);
			}
			if (owner.readController.getDocumentManager().getCurrentDocument() == null
					|| !owner.loadedUserId.equals(owner.activeUserId)) {
				return;
			}
			boolean exists = owner.reviewSyncer.checkDocument(owner.syncContext.address, owner.docInfo);
			// flushPendingOps runs only when the server reports that the document exists.
			boolean success = exists && owner.flushPendingOps();
			if (!success) {
				status = 2;
			}
		} else {
			status = 1;
		}
		// Even a failed load (status 1) is posted only while the document is open and the user is
		// unchanged.
		if (owner.readController.getDocumentManager().getCurrentDocument() != null
				&& owner.loadedUserId.equals(owner.activeUserId)) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = status;
			msg.obj = mergedRecords;
			owner.uiHandler.sendMessage(msg);
		}
	}
}
