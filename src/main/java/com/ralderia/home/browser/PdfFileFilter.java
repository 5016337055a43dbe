/*
 * Decides which entries the tab lists. Hidden or unreadable entries never pass. Folders pass
 * depending on the tab's state, and files pass when the lowercased name ends in .pdf or .ppdf, so
 * "A.PDF" is accepted.
 */
package com.ralderia.home.browser;

import java.io.File;
import java.io.FileFilter;

class PdfFileFilter implements FileFilter {

	final LocalFilesTab browser;

	PdfFileFilter(LocalFilesTab browser) {
		this.browser = browser;
	}

	@Override
	public boolean accept(File file) {
		if (file.isHidden() || !file.canRead()) {
			return false;
		}

		// folders are only listed in states 0 and 4
		if ((browser.state == 0 || browser.state == 4) && file.isDirectory()) {
			return true;
		}

		String name = file.getName().toLowerCase();
		if (file.isFile() && (name.endsWith(".pdf") || name.endsWith(".ppdf"))) {
			return true;
		}
		return false;
	}
}
