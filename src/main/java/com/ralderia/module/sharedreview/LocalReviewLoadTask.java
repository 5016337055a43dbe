/*
 * Runs off the UI thread to load a review. It reads the review document from sourceUrl and the
 * annotation document from targetUrl, builds local records from the second and cloud records from
 * the first, collects the reviews, writes the review document back, and posts message 2 to
 * owner.uiHandler with the status and requestId.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import java.util.ArrayList;

import org.dom4j.Document;

class LocalReviewLoadTask implements Runnable {

	final ShareReviewManager owner;
	final String sourceUrl;
	final String targetUrl;
	final int requestId;

	LocalReviewLoadTask(ShareReviewManager owner, String sourceUrl, String targetUrl, int requestId) {
		this.owner = owner;
		this.sourceUrl = sourceUrl;
		this.targetUrl = targetUrl;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		// Snapshot of the active user, compared after the slow loads so a result for a user who
		// switched meanwhile is dropped.
		owner.loadedUserId = owner.activeUserId;
		// Stays 1 when either document fails to load; an empty result list is still posted then.
		int status = 1;
		Document remoteDoc = owner.reviewSyncer.loadReviewDocument(sourceUrl);
		Document localDoc = owner.reviewSyncer.loadAnnotationDocument(targetUrl);
		ArrayList<ArrayList<AnnotRecord>> reviews = new ArrayList<>();
		ArrayList<Object> result = new ArrayList<>();
		if (remoteDoc != null && localDoc != null) {
			AnnotationList localRecords = new AnnotationList();
			owner.populateRecordFromXml(localDoc, localRecords, 0);
			owner.canLoadNext = false;
			owner.reviewSyncer.reset();
			ArrayList<AnnotationList> remoteRecords = new ArrayList<>();
			status = owner.loadCloudRecords(remoteDoc, remoteRecords);
			if (owner.readController.getDocumentManager().getCurrentDocument() == null
					|| !owner.loadedUserId.equals(owner.activeUserId)) {
				// Returns without posting, so this request gets no answer if the document closed
				// or the user changed.
				return;
			}
			owner.reviewSyncer.collectReviews(remoteDoc, owner.reviewRecords, reviews);
			owner.reviewSyncer.saveDocument(remoteDoc, sourceUrl);
			// The result is positional: 0 the cloud records, 1 the local records, 2 the reviews.
			result.add(remoteRecords);
			result.add(localRecords);
			result.add(reviews);
		}
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = status;
		msg.arg2 = requestId;
		msg.obj = result;
		owner.uiHandler.sendMessage(msg);
	}
}
