/*
 * Document listener of the form filler module. Only a finished load does anything: it asks the
 * module to set its More-menu items for that document. Open starts and page-range changes are
 * ignored.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * Sets the form items of the More menu for each document that opens.
 */
class FormAnnotListener implements DocLoader {
    final FormFillerModule module;

    FormAnnotListener(FormFillerModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
        module.updateMenuState();
    }

    @Override
    public void onPageRangeChanged(DM_Document document, int errorCode, int flags) {
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
    }
}
