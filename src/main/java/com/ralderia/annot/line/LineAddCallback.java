package com.ralderia.annot.line;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Ends a line add from properties of LineAnnotHandler: the caller's callback is told the result with the page.
 */
class LineAddCallback implements BackgroundTask<DM_Page, DM_Annot, Void> {
	final LineAnnotHandler handler;
	final AnnotEventCallback callback;

	LineAddCallback(LineAnnotHandler handler, AnnotEventCallback callback) {
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, DM_Page page, DM_Annot extra, Void unused) {
		if (callback != null)
			callback.onResult(null, success, page);
	}
}
