package com.ralderia.security.cert;

/**
 * Outcome of setting up a certificate store.
 */
public enum CERT_Error {
    Success
}
