package com.ralderia.doc.layout;

import android.view.MotionEvent;

/**
 * First stop for DocViewer's touches: while an annotation event for the document is still being
 * handled by the engine, touches are taken here so no tool acts on the page meanwhile.
 */
class JniEventHandler {
	final DocViewer view;

	JniEventHandler(DocViewer view) {
		this.view = view;
	}

	boolean handleTouch(MotionEvent event) {
		RenderedDocument document = view.document;
		return document != null && document.haveUnfinishedJniEvent();
	}
}
