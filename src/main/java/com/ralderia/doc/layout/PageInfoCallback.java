/*
 * Completion listener that passes a page-load result to its callback, which must not be null, and
 * then trims the document's page cache.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Page;

class PageInfoCallback implements TaskListener {
	final RenderedDocument document;
	final BackgroundTask callback;

	PageInfoCallback(RenderedDocument document, BackgroundTask callback) {
		this.document = document;
		this.callback = callback;
	}

	@Override
	public void onFinished(Task task) {
		DM_Page dmPage;
		LoadPageTask loadTask = (LoadPageTask) task;
		if (!loadTask.isDone()) {
			callback.onResult(false, null, null, null);
		} else {
			// Keeps a page already cached for that index over the new one, so the callback gets
			// that cached instance.
			dmPage = document.cachePage(loadTask.page);
			callback.onResult(true, dmPage, null, null);
		}

		document.trimPageInfos();
	}
}
