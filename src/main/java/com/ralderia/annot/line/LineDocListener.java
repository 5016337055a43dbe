/*
 * Once a document finishes loading, refreshes the toolbar state of the module's line tool and
 * arrow tool. The open-started and page-range callbacks do nothing.
 */
package com.ralderia.annot.line;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * Shows the line and arrow tools' state for the document the reader loaded.
 */
class LineDocListener implements DocLoader {
	final LineAnnotModule module;

	LineDocListener(LineAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onOpenStarted(DocumentDescriptor descriptor) {
	}

	@Override
	public void onDocumentLoaded(DM_Document document) {
		// Reads the module's tool fields on every load, so both tools must exist before this
		// listener fires.
		module.lineTool.updateToolbar();
		module.arrowTool.updateToolbar();
	}

	@Override
	public void onPageRangeChanged(DM_Document document, int errorCode, int flags) {
	}

	@Override
	public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
	}
}
