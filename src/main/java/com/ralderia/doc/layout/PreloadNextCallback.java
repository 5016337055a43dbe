/*
 * Completion listener that drives the background preload chain: it caches each sized page and asks
 * the document to size the next uncached one.
 */
package com.ralderia.doc.layout;

class PreloadNextCallback implements TaskListener {
	final RenderedDocument document;
	final long loadId;

	PreloadNextCallback(RenderedDocument document, long loadId) {
		this.document = document;
		this.loadId = loadId;
	}

	@Override
	public void onFinished(Task task) {
		PageSizeTask pageSizeTask = (PageSizeTask) task;

		// A loadId that differs from the reload counter means a newer chain has started, so this
		// chain ends here.
		if (!document.isReady() || loadId != document.reloadCounter
				|| pageSizeTask.mode != document.docContext.getViewState().viewMode)
			return;

		if (pageSizeTask.isDone()) {
			document.pageCache.append(
					pageSizeTask.pageIndex,
					new PageCacheEntry(pageSizeTask.mode,
							true, pageSizeTask.pageSize,
							pageSizeTask.pageOffset, pageSizeTask.matrix, null));
		}

		// The chain advances even when this page failed, so one bad page does not stop the rest.
		if (pageSizeTask.pageIndex < document.mPageCount - 1) {
			document.preloadNextPage(pageSizeTask.pageIndex + 1, loadId);
		}
	}
}
