/*
 * Completion listener for a page-size task: when the result is still relevant it stores the page's
 * size, offset and matrix in the layout cache and lays out the page view if it still shows that
 * page.
 */
package com.ralderia.doc.layout;

class PointLoadCallback implements TaskListener {
	final RenderedDocument document;
	final PageView pageView;

	PointLoadCallback(RenderedDocument document, PageView pageView) {
		this.document = document;
		this.pageView = pageView;
	}

	@Override
	public void onFinished(Task task) {
		PageSizeTask pageSizeTask = (PageSizeTask) task;

		// Results are dropped when the task failed, the document is not open, or the view mode
		// changed after the task started.
		if (!pageSizeTask.isDone() || !document.isReady()
				|| pageSizeTask.mode != document.docContext.getViewState().viewMode)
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
