package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * A document that is being opened starts without a highlight under edit from the one before.
 */
class DocEventHandler implements DocLoader {
    final HighlightModule module;

    DocEventHandler(HighlightModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
        module.highlightHandler.editingAnnot = null;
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
