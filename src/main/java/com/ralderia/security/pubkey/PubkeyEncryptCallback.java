package com.ralderia.security.pubkey;

import android.graphics.Bitmap;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.security.cert.certlist.CertItem;
import com.ralderia.security.cert.certlist.CertResultCallback;

import java.util.List;

/**
 * The certificate list's answer when encrypting: for the chosen recipients the envelopes are
 * built and the engine's "PublicKey" handler protects the file with them (event mType 1).
 */
class PubkeyEncryptCallback implements CertResultCallback {
    final PubkeyCryptoManager handler;

    PubkeyEncryptCallback(PubkeyCryptoManager handler) {
        this.handler = handler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(boolean success, Object result, Bitmap bitmap) {
        if (!success || !(result instanceof List) || ((List<CertItem>) result).isEmpty()) {
            return;
        }
        DM_Event event = new DM_Event(1) {
            @Override
            public boolean isModifySecurity() {
                return true;
            }
        };
        handler.fillEncryptEvent((List<CertItem>) result, event, 0);
        handler.reader.getRenderer().getCurrentDocument().handleJniEvent(3, PubkeyPermissionHandler.NAME, event,
                new PubkeyDocumentListener(this));
    }
}
