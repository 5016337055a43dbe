package com.ralderia.annot.line;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.FileDescriptor2;
import com.ralderia.doc.model.DM_Document;

/**
 * Clears the tool's tracked annotations whenever pages are inserted or deleted, because their page
 * indices may no longer match.
 */
class LineDocListener2 implements DocLoader {
	final LineAnnotTool tool;

	LineDocListener2(LineAnnotTool linetool) {
		super();
		tool = linetool;
	}

	@Override
	public void onDocEvent(FileDescriptor2 filedescriptor2) {
	}

	@Override
	public void onDocOpened(DM_Document dm_document) {
	}

	@Override
	public void onPagesDeleted(DM_Document dm_document, int i, int j) {
		if (tool.annots != null)
			tool.annots.clear();
	}

	@Override
	public void onPagesInserted(DM_Document dm_document, int i, int j) {
		if (tool.annots != null)
			tool.annots.clear();
	}
}
