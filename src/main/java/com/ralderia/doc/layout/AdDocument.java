package com.ralderia.doc.layout;

import com.ralderia.ad.AdPageAnchor;
import com.ralderia.ad.AdPageInsertion;

import java.util.ArrayList;

/**
 * A side document whose pages are laid out among the pages of the open document: each item
 * places one of its pages (insertion) and anchors it to a page of the open document. Nothing in
 * the program supplies such documents.
 */
class AdDocument extends RenderedDocument {
	protected ArrayList<AdPageInsertion> insertions = new ArrayList<AdPageInsertion>();
	protected ArrayList<AdPageAnchor> anchors = new ArrayList<AdPageAnchor>();

	protected AdDocument(DocViewer docContext, DocManager taskQueue) {
		super(docContext, taskQueue);
	}

	int getItemCount() {
		return insertions.size();
	}

	AdPageInsertion getInsertion(int index) {
		return insertions.get(index);
	}

	AdPageAnchor getAnchor(int index) {
		return anchors.get(index);
	}
}
