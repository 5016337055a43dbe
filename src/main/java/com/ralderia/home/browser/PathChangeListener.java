/*
 * Applies search text typed in the header. It filters recentFiles by the text, then empties the
 * shared item list and refreshes the browser.
 */
package com.ralderia.home.browser;

import com.ralderia.home.view.OnQueryChangeListener;

class PathChangeListener implements OnQueryChangeListener {

	final LocalFilesTab browser;

	PathChangeListener(LocalFilesTab tab) {
		this.browser = tab;
	}

	@Override
	public void onQueryChanged(String text) {
		browser.recentFiles.filter(text);
		browser.fileItems.clear();
		browser.fileBrowser.refresh(true);
	}
}
