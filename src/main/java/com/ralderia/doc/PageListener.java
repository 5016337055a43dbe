package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

/**
 * Told by the document host when a page of a document has changed and when a document was saved.
 */
public interface PageListener {
    void onPageChanged(DM_Document document, int index);

    void onDocumentSaved(DM_Document document);
}
