/*
 * Accepts visible, readable folders in any state, and files ending in .pdf or .ppdf in any letter
 * case. FileListListener uses it to count the children of a folder row.
 */
package com.ralderia.home.browser;

import java.io.File;
import java.io.FileFilter;

class PdfOrFolderFilter implements FileFilter {

	final FileListListener parent;

	PdfOrFolderFilter(FileListListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean accept(File file) {
		if (file.isHidden() || !file.canRead()) {
			return false;
		}

		if (file.isDirectory()) {
			return true;
		}

		if (file.isFile() && (file.getName().toLowerCase().endsWith(".pdf") || file.getName().toLowerCase().endsWith(".ppdf"))) {
			return true;
		}
		return false;
	}
}
