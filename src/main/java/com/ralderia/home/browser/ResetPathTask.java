/*
 * Re-runs the state 3 search with the more menu's current text, then clears and refreshes the
 * shared item list.
 */
package com.ralderia.home.browser;

class ResetPathTask implements Runnable {

	final DocumentLoadListener parent;

	ResetPathTask(DocumentLoadListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.browser.recentFiles.filter(parent.browser.moreMenu.getSearchText());
		parent.browser.fileItems.clear();
		parent.browser.fileBrowser.refresh(true);
	}
}
