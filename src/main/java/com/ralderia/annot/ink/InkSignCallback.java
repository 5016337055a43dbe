package com.ralderia.annot.ink;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Page;

/**
 * Ends InkTool's deleteByEvent: the caller's callback is told whether the ink annotation was
 * deleted, with its page.
 */
class InkSignCallback implements BackgroundTask<DM_Page, Void, Void> {
	final InkTool owner;
	final AnnotEventCallback callback;

	InkSignCallback(InkTool owner, AnnotEventCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, DM_Page page, Void extra, Void unused) {
		if (callback != null)
			callback.onResult(null, success, page);
	}
}
