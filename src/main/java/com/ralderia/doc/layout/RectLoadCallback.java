/*
 * Completion listener for a text-layout size task, kept only in view mode 3 without fixed layout:
 * it caches the page's size, origin, matrix and text lines and lays out the page view if it still
 * shows that page.
 */
package com.ralderia.doc.layout;

class RectLoadCallback implements TaskListener {
	final RenderedDocument document;
	final PageView pageView;

	RectLoadCallback(RenderedDocument document, PageView pageView) {
		this.document = document;
		this.pageView = pageView;
	}

	@Override
	public void onFinished(Task task) {
		TextPageSizeTask textPageSizeTask = (TextPageSizeTask) task;

		if (!textPageSizeTask.isDone() || !document.isReady()
				|| 3 != document.docContext.getViewState().viewMode
				|| document.docContext.getViewState().fixedLayout) {
			return;
		}

		document.pageCache.append(
				textPageSizeTask.pageIndex,
				new PageCacheEntry(3,
						false, textPageSizeTask.pageSize,
						textPageSizeTask.pageOrigin,
						textPageSizeTask.pageMatrix, textPageSizeTask.lines));

		if (textPageSizeTask.pageIndex == pageView.getRenderId())
			pageView.layoutPage(document, textPageSizeTask.pageIndex,
					textPageSizeTask.pageOrigin, textPageSizeTask.pageSize);
	}
}
