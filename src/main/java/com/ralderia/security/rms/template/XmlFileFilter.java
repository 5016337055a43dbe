/*
 * Accepts only visible, readable regular files whose name ends with ".xml" in any letter case, so
 * "a.XML" passes and directories never do.
 */
package com.ralderia.security.rms.template;

import java.io.File;
import java.io.FileFilter;

class XmlFileFilter implements FileFilter {
	final TemplateManager manager;
	
	XmlFileFilter(TemplateManager manager) {
		this.manager = manager;
	}
	
	@Override
	public boolean accept(File file) {
		if (file == null || file.isHidden() || !file.canRead()
				|| !file.isFile()) {
			return false;
		}
		return file.getName().toLowerCase().endsWith(".xml");
	}
}
