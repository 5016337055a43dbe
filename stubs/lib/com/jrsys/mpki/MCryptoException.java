package com.jrsys.mpki;

/**
 * Stands in for the jrsys mobile PKI library's error (the library is not served): a key store
 * could not be opened, logged into or read.
 */
public class MCryptoException extends Exception {
    public MCryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
