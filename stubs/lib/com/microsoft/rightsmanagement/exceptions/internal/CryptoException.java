package com.microsoft.rightsmanagement.exceptions.internal;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

/** Stands in for the RMS SDK's crypto error (the SDK is not served): an unknown crypto protocol. */
public class CryptoException extends ProtectionException {
    public CryptoException(String source, String message) {
        super(source, message);
    }
}
