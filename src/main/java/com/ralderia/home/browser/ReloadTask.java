/*
 * Runs the tab's refreshFileList on the UI thread when DocumentLoadListener sees state 1.
 */
package com.ralderia.home.browser;

class ReloadTask implements Runnable {

	final DocumentLoadListener parent;

	ReloadTask(DocumentLoadListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.browser.refreshFileList();
	}
}
