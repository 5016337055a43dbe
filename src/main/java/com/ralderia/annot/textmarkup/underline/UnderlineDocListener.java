package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * A document that is being opened starts without an underline selection or a last-added
 * underline of the one before.
 */
class UnderlineDocListener implements DocLoader {
    final UnderlineModule module;

    UnderlineDocListener(UnderlineModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
        module.view.refreshUndoState();
        module.view.pendingAnnot = null;
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
    }

    @Override
    public void onPageRangeChanged(DM_Document document, int errorCode, int flags) {
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
    }
}
