package com.ralderia.security.pubkey;

/**
 * Runs on the renderer's thread once the engine opened a certificate-protected document: whoever
 * waits for the reopen is told.
 */
class PublicKeyPostTask implements Runnable {
    final PubkeyPermissionHandler handler;

    PublicKeyPostTask(PubkeyPermissionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.cryptoManager.callback != null) {
            handler.cryptoManager.callback.onReopened();
        }
    }
}
