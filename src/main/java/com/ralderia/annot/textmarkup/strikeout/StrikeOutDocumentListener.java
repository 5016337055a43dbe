package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * Enables or disables the strikeout button once a document is open, by whether it allows adding
 * annotations.
 */
class StrikeOutDocumentListener implements DocLoader {
    final StrikeOutModule module;

    StrikeOutDocumentListener(StrikeOutModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
        module.tool.updateButtonState();
    }

    @Override
    public void onPageRangeChanged(DM_Document document, int errorCode, int flags) {
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
    }
}
