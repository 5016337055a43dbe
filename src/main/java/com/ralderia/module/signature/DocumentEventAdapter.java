/*
 * Leaves the signature tool when a document closes while that tool is current, so it never stays
 * on with no document; opening a document needs no action.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.doc.model.DM_Document;

/** A document closed while signing leaves the signature tool. */
class DocumentEventAdapter implements DocumentEventListener {
    final SignatureModule module;

    DocumentEventAdapter(SignatureModule module) {
        this.module = module;
    }

    @Override
    public void onDocumentOpened(DM_Document document) {
    }

    @Override
    public void onDocumentClosed(DM_Document document) {
        // Only the signature handler is cleared; any other current tool is left alone.
        if (AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler() == module.signatureHandler)
            AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(null);
    }
}
