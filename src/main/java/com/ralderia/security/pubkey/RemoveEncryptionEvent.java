package com.ralderia.security.pubkey;

import com.ralderia.doc.model.DM_Event;

/**
 * A request to the engine's "PublicKey" security handler to take the certificate security off
 * the file (mType 2); the engine rewrites the file.
 */
class RemoveEncryptionEvent extends DM_Event {
    final PubkeyCryptoManager manager;

    RemoveEncryptionEvent(PubkeyCryptoManager manager) {
        super(2);
        this.manager = manager;
    }

    @Override
    public boolean isModifySecurity() {
        return true;
    }
}
