/*
 * Keeps readable, non-hidden entries. Every directory passes, but a file passes only if its name
 * ends in .pdf in any case, so "A.PDF" passes and "a.txt" does not.
 */
package com.ralderia.home.cloud;

import java.io.File;
import java.io.FileFilter;

class PdfFileFilter implements FileFilter {
	final CloudHomeModule owner;
	PdfFileFilter(CloudHomeModule parent){
		owner = parent;
	}
	@Override
	public boolean accept(File pathname) {
		if (pathname.isHidden() || !pathname.canRead())
			return false;
		else {
			if (pathname.isFile()){
				String name = pathname.getName();
				if (!name.toLowerCase().endsWith(".pdf")) {
					return false;
				}
			}
			return true;
		}
	}
	
}
