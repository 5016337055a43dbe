package com.ralderia.annot.ink;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Ends InkTool's add from properties: the caller's callback is told whether the ink annotation was
 * added, with its page.
 */
class InkAddCallbackTask implements BackgroundTask<DM_Page, DM_Annot, Void> {
	final InkTool owner;
	final AnnotEventCallback callback;

	InkAddCallbackTask(InkTool owner, AnnotEventCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, DM_Page page, DM_Annot extra, Void unused) {
		if (callback != null)
			callback.onResult(null, success, page);
	}
}
