package com.ralderia.security.pubkey;

import android.os.Handler;
import android.os.Looper;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * Follows document opens: a finished open shows the "Protect" items that fit its security.
 */
class PubkeyDocListener implements DocLoader {
    final PubkeyModule module;

    PubkeyDocListener(PubkeyModule module) {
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
        // The reader takes the document after its listeners have heard of it.
        if (errorCode == 0) {
            new Handler(Looper.getMainLooper()).post(module::refreshMenuItems);
        }
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
    }
}
