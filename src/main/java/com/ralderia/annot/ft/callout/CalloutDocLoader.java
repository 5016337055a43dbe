/*
 * Only a page-range change does anything here: it enables the callout button when the document can
 * take new annotations and disables it otherwise. Open start, load and range removal are ignored.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * Once a document is open, the callout button is enabled only when the document allows adding
 * annotations.
 */
class CalloutDocLoader implements DocLoader {
    final CalloutModule module;

    CalloutDocLoader(CalloutModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
    }

    @Override
    public void onPageRangeChanged(DM_Document document, int errorCode, int flags) {
        // Skipped when the button has not been made yet or no document is given.
        if (module.calloutButton != null && document != null)
            module.calloutButton.setEnabledState(document.canAddAnnot());
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
    }
}
