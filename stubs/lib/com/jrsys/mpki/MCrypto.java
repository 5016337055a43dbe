package com.jrsys.mpki;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Stands in for the jrsys mobile PKI library's key store session (the library is not served):
 * set up, log in with the store password, read the certificate, log out, close.
 */
public interface MCrypto {
    /** Sets the session up; propertiesName names the library's licence properties asset. */
    void init(String propertiesName) throws MCryptoException;

    void login(String password) throws MCryptoException;

    X509Certificate getX509Certificate() throws MCryptoException;

    /** The private key that goes with the certificate; used by the CMS helper to open envelopes. */
    PrivateKey getPrivateKey() throws MCryptoException;

    void logout() throws MCryptoException;

    void disconnect() throws MCryptoException;
}
