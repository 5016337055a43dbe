package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

/**
 * Told by the document host about documents: an open is starting, a document is about to be
 * closed (onDocumentLoaded), an open finished (onPageRangeChanged) and a close finished
 * (onPageRangeRemoved); the two ints are the engine's result code and flags.
 */
public interface DocLoader {
    void onOpenStarted(DocumentDescriptor descriptor);

    void onDocumentLoaded(DM_Document document);

    void onPageRangeChanged(DM_Document document, int errorCode, int flags);

    void onPageRangeRemoved(DM_Document document, int errorCode, int flags);
}
