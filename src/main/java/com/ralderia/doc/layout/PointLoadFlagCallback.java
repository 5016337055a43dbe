/*
 * Completion listener for a page-size task started with the page view's minimum size; a relevant
 * result is cached and lays out the page view if it still shows that page.
 */
package com.ralderia.doc.layout;

class PointLoadFlagCallback implements TaskListener {
	final RenderedDocument document;
	final PageView pageView;

	PointLoadFlagCallback(RenderedDocument document, PageView pageView) {
		this.document = document;
		this.pageView = pageView;
	}

	@Override
	public void onFinished(Task task) {
		PageSizeTask pageSizeTask = (PageSizeTask) task;

		// Unlike the plain point-load listener, this one also drops the result unless fixed layout
		// is on.
		if (!pageSizeTask.isDone()
				|| !document.isReady()
				|| pageSizeTask.mode != document.docContext.getViewState().viewMode
				|| !document.docContext.getViewState().fixedLayout)
			return;

		document.pageCache.append(
				pageSizeTask.pageIndex,
				new PageCacheEntry(pageSizeTask.mode, true,
						pageSizeTask.pageSize, pageSizeTask.pageOffset,
						pageSizeTask.matrix, null));

		if (pageView.getRenderId() == pageSizeTask.pageIndex) {
			pageView.layoutPage(document, pageSizeTask.pageIndex,
					pageSizeTask.pageOffset, pageSizeTask.pageSize);
		}
	}
}
