/*
 * Fetches one review item per run and fills in its XML and date. The shared ShareReviewManager
 * holds the progress: doneCount indexes reviewItems and totalCount bounds it. The loader then
 * schedules its next run, but only while a document is open and the same user is still active.
 */
package com.ralderia.module.sharedreview;

import java.util.List;

class ItemMetaLoader implements Runnable {

	final ShareReviewManager owner;

	ItemMetaLoader(ShareReviewManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Remembered so the check at the end can tell whether another user became active during
		// the request.
		owner.loadedUserId = owner.activeUserId;
		// Nothing (left) to fetch, as for a reviewer whose notations are all deleted: the round is done.
		if (owner.doneCount >= owner.totalCount) {
			owner.fetchDone = true;
			return;
		}
		ItemRecord record = owner.reviewItems.get(owner.doneCount);
		String resp = owner.reviewSyncer.requestItem(owner.syncContext.address, owner.syncContext.secret,
				record.name);
		if (resp.length() > 0 && !resp.equals("null")) {
			synchronized (owner) {
				// 6 is the length of "<item>"; an empty element, where end == start + 6, gives an
				// empty string.
				int start = resp.indexOf("<item>");
				int end = resp.indexOf("</item>");
				if (start >= 0 && end >= start + 6) {
					String content = resp.substring(start + 6, end);
					record.xmlItem = content;
				}

				try {
					org.dom4j.Document doc = org.dom4j.DocumentHelper.parseText(resp);
					org.dom4j.Element root = doc.getRootElement();
					List<?> items = root.elements();
					org.dom4j.Element item = (org.dom4j.Element) items.get(0);
					// A missing child or date attribute throws, is printed, and leaves the date
					// unchanged.
					record.date = item.attributeValue("date").replaceAll("D:", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The index advances even for an empty or "null" reply, so a failed item is skipped, not
		// retried.
		owner.doneCount++;
		synchronized (owner) {
			owner.pendingRequests -= 1;
		}
		if (owner.doneCount == owner.totalCount) {
			owner.fetchDone = true;
		}

		if (owner.readController.getDocumentManager().getCurrentDocument() != null
				&& owner.loadedUserId.equals(owner.activeUserId))
			owner.scheduleFetch();
		else
			owner.fetchDone = true;
	}
}
