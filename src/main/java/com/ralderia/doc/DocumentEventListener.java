package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

/**
 * Told when the document view shows a document and when it lets one go.
 */
public interface DocumentEventListener {
    void onDocumentOpened(DM_Document document);

    void onDocumentClosed(DM_Document document);
}
