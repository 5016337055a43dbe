/*
 * Sends the file browser to a path picked in the path view, the same navigation that folder clicks
 * use.
 */
package com.ralderia.home.browser;

import com.ralderia.home.view.PathSelectCallback;

class PathSelectListener implements PathSelectCallback {

	final LocalFilesTab browser;

	PathSelectListener(LocalFilesTab browser) {
		this.browser = browser;
	}

	@Override
	public void onPathSelected(String path) {
		browser.fileBrowser.navigateTo(path);
	}
}
