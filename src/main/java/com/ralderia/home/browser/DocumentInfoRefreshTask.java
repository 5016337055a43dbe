/*
 * On the UI thread, calls refresh(false) on the tab's file browser, then refreshes the app's IO
 * manager.
 */
package com.ralderia.home.browser;

import com.ralderia.app.AppInstance;

class DocumentInfoRefreshTask implements Runnable {

	final DocumentInfoCallback parent;

	DocumentInfoRefreshTask(DocumentInfoCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.parent.browser.fileBrowser.refresh(false);
		AppInstance.getInstance().getIoManager().refresh();
	}
}
