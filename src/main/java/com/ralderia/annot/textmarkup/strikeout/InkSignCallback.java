package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * A document that is being opened starts without the strikeout tool's selection and last-added
 * strikeout of the one before.
 */
class InkSignCallback implements DocLoader {
    final StrikeOutModule module;

    InkSignCallback(StrikeOutModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
        module.tool.resetSelection();
        module.tool.selectedAnnot = null;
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
