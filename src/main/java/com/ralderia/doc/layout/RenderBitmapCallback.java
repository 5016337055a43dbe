/*
 * Completion listener for a page-drawing task that passes the bitmap, or a failure for an
 * unfinished or cancelled task, to an optional callback.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.common.BackgroundTask;

class RenderBitmapCallback implements TaskListener {
	final RenderedDocument document;
	final BackgroundTask callback;

	RenderBitmapCallback(RenderedDocument document, BackgroundTask callback) {
		this.document = document;
		this.callback = callback;
	}

	@Override
	public void onFinished(Task task) {
		DrawPageTask renderTask = (DrawPageTask) task;
		if (!renderTask.isDone() || renderTask.isCancelled()) {
			if (callback != null) {
				callback.onResult(false, null, null, null);
			}
			return;
		}

		if (callback != null) {
			callback.onResult(true, renderTask.bitmap, null, null);
		}
	}
}
