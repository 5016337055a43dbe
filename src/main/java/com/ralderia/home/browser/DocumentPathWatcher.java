/*
 * Sets the tab's loaded flag when a document path really changes. It compares normalized forms, so
 * two spellings of one path do not count as a change. DocumentLoadListener reads the flag.
 */
package com.ralderia.home.browser;

import com.ralderia.app.common.ChangeListener;
import com.ralderia.app.util.FileUtil;

class DocumentPathWatcher implements ChangeListener {

	final LocalFilesTab browser;

	DocumentPathWatcher(LocalFilesTab browser) {
		this.browser = browser;
	}

	@Override
	public void onFileRemoved(String file) {
	}

	@Override
	public void onPathChanged(boolean isAdd, String oldPath, String newPath) {
		if (!FileUtil.normalizePath(newPath).equals(FileUtil.normalizePath(oldPath))) {
			browser.loaded = true;
		}
	}
}
