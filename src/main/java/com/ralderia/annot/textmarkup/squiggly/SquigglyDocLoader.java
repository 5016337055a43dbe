package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * A document that is being opened starts without the squiggly tool's selection and last-added
 * squiggly of the one before.
 */
class SquigglyDocLoader implements DocLoader {
    final SquigglyModule module;

    SquigglyDocLoader(SquigglyModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
        module.squiggly.clearSelection();
        module.squiggly.lastAnnot = null;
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
