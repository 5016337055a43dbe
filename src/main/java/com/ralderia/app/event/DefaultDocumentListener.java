/*
 * A no-op DocumentListener base with an empty body for every abstract method; it does not override
 * onModifiedChanged, which keeps the interface's empty default. Subclasses override only the
 * events they need and can be registered through AppEventDispatcher.addDocumentListener, which
 * calls every registered listener for each document event.
 */
package com.ralderia.app.event;

import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;

public class DefaultDocumentListener implements DocumentListener {

	@Override
	public void onDocumentOpened(DM_Document document) {

	}

	@Override
	public void onDocumentSaved(DM_Document document, String path, int requestCode) {

	}

	@Override
	public void onPagesInserted(DM_Document document, int index, int count) {

	}

	@Override
	public void onAnnotAdded(DM_Page page, DM_Annot annot) {

	}

	@Override
	public void onScrollChanged(DocumentDescriptor doc, int l, int t) {

	}

	@Override
	public void onDocumentClosed(DM_Document document) {

	}

	@Override
	public void onPagesDeleted(DM_Document document, int startIndex, int count) {

	}

	@Override
	public void onAnnotRemoved(DM_Page page, DM_Annot annot) {

	}

	@Override
	public void onPagesMoved(DM_Document document, int dstIndex, int srcIndex) {

	}

	@Override
	public void onAnnotModified(DM_Page page, DM_Annot annot) {

	}
}
