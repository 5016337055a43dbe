/*
 * Receives document-level events: opening, saving and closing, page insertions, deletions and
 * moves, scrolling, and annotation changes. AppEventDispatcher relays each call to every
 * registered document listener in order. Only onModifiedChanged has a default body, so
 * implementers need not supply that one method.
 */
package com.ralderia.app.event;

import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;

public interface DocumentListener {
	void onDocumentOpened(DM_Document document);

	void onDocumentSaved(DM_Document document, String path, int requestCode);

	void onPagesInserted(DM_Document document, int index, int count);

	void onAnnotAdded(DM_Page page, DM_Annot annot);

	void onScrollChanged(DocumentDescriptor doc, int l, int t);

	void onDocumentClosed(DM_Document document);

	void onPagesDeleted(DM_Document document, int startIndex, int count);

	void onAnnotRemoved(DM_Page page, DM_Annot annot);

	void onPagesMoved(DM_Document document, int dstIndex, int srcIndex);

	void onAnnotModified(DM_Page page, DM_Annot annot);

	/** The document's modified flag changed; ignored unless overridden. */
	default void onModifiedChanged(DM_Document document) {
	}

}
