package com.ralderia.annot.formfiller;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * When another document starts to open, the field editor and navigation bar of the last one go.
 */
class FormDocListener implements DocLoader {
    final FormFillerModule module;

    FormDocListener(FormFillerModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
        if (module.formManager != null)
            module.formManager.hideEditor();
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
