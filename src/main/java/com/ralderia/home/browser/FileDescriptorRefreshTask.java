/*
 * On the UI thread, calls refresh(false) on the tab's file browser, then refreshes the app's IO
 * manager.
 */
package com.ralderia.home.browser;

import com.ralderia.app.AppInstance;

class FileDescriptorRefreshTask implements Runnable {

	final FileDescriptorCallback parent;

	FileDescriptorRefreshTask(FileDescriptorCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.parent.browser.fileBrowser.refresh(false);
		AppInstance.getInstance().getIoManager().refresh();
	}
}
