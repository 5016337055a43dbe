/*
 * Re-syncs the bookmark button with the new page on every page change; scroll start and end are
 * ignored.
 */
package com.ralderia.read.bookmark;

import com.ralderia.doc.PageScrollListener;

class BookmarkPageListener implements PageScrollListener {
	final BookmarkPanel panel;

	BookmarkPageListener(BookmarkPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPageChanged(int oldPageIndex, int currentPageIndex) {
		panel.updateToolbarState();
	}

	@Override
	public void onScrollEnded(int pageIndex) {
	}

	@Override
	public void onScrollStarted(int pageIndex) {
	}
}
