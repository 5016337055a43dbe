/*
 * Resets the highlight tool when a document finishes loading; the other loader events do nothing.
 */
package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * A document that is loaded starts without the highlight tool current.
 */
class DocLoadHandler implements DocLoader {
    final HighlightModule module;

    DocLoadHandler(HighlightModule module) {
        this.module = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
        // The tool is cleared only if it is still current, so a different tool chosen before the
        // load ends is left in place.
        if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.highlightTool)
            AppInstance.getInstance().getReader().getDocument().setCurrentToolHandler(null);
    }

    @Override
    public void onPageRangeChanged(DM_Document document, int errorCode, int flags) {
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
    }
}
