package com.ralderia.security.pubkey;

/**
 * Told when a certificate-protected document was reopened after its security changed.
 */
public interface PubkeyCallback {
    void onReopened();
}
