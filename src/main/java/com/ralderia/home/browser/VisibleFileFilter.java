/*
 * Accepts any entry that is neither hidden nor unreadable. The root listing uses it to count a
 * root's children.
 */
package com.ralderia.home.browser;

import java.io.File;
import java.io.FileFilter;

class VisibleFileFilter implements FileFilter {

	final FileListListener parent;

	VisibleFileFilter(FileListListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean accept(File file) {
		if (file.isHidden() || !file.canRead()) {
			return false;
		}
		return true;
	}
}
