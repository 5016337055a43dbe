/*
 * Turns a column count from the view into a sort mode and direction: the mode is count / 2 and the
 * sort is ascending when the count is even, so 5 gives mode 2, descending.
 */
package com.ralderia.home.browser;

import com.ralderia.home.view.ColumnCountCallback;

class ColumnCountListener implements ColumnCountCallback {

	final LocalFilesTab browser;

	ColumnCountListener(LocalFilesTab browser) {
		this.browser = browser;
	}

	@Override
	public void onColumnCountChanged(int columnCount) {
		browser.sortMode = columnCount / 2;
		browser.sortAscending = columnCount % 2 == 0;

		browser.applySort();
	}
}
