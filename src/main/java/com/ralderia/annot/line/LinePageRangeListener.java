/*
 * Document listener registered by the line tool. It clears the tool's pending line annotations
 * whenever a page range is removed or changed, whatever the error code, and ignores open and load
 * events.
 */
package com.ralderia.annot.line;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

class LinePageRangeListener implements DocLoader {
	final LineAnnotTool tool;

	LinePageRangeListener(LineAnnotTool lineTool) {
		super();
		tool = lineTool;
	}

	@Override
	public void onOpenStarted(DocumentDescriptor descriptor) {
	}

	@Override
	public void onDocumentLoaded(DM_Document document) {
	}

	@Override
	public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
		if (tool.annots != null)
			tool.annots.clear();
	}

	@Override
	public void onPageRangeChanged(DM_Document document, int errorCode, int flags) {
		if (tool.annots != null)
			tool.annots.clear();
	}
}
