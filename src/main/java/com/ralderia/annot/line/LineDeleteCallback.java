package com.ralderia.annot.line;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Page;

/**
 * Ends a line delete of LineAnnotHandler: the caller's callback is told the result with the page.
 */
class LineDeleteCallback implements BackgroundTask<DM_Page, Void, Void> {
	final LineAnnotHandler handler;
	final AnnotEventCallback callback;

	LineDeleteCallback(LineAnnotHandler handler, AnnotEventCallback callback) {
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, DM_Page page, Void extra, Void unused) {
		if (callback != null)
			callback.onResult(null, success, page);
	}
}
