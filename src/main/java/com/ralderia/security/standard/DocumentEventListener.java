package com.ralderia.security.standard;

import android.os.Handler;
import android.os.Looper;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * Follows document opens: a new document forgets an owner password verified for the last one,
 * and a finished open puts the matching "Protect" item in the more menu.
 */
class DocumentEventListener implements DocLoader {
    final StandardSecurityModule owner;

    DocumentEventListener(StandardSecurityModule module) {
        this.owner = module;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
        if (owner.state != null) {
            owner.state.ownerPasswordValid = false;
            owner.state.awaitingResult = false;
        }
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
    }

    @Override
    public void onPageRangeChanged(DM_Document document, int errorCode, int flags) {
        // The reader takes the document after its listeners have heard of it, so the menu is
        // brought up to date once the main thread is done with the open.
        if (errorCode == 0) {
            new Handler(Looper.getMainLooper()).post(owner::updateMenu);
        }
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
    }
}
