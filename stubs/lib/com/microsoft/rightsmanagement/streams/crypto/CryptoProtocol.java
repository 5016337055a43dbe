package com.microsoft.rightsmanagement.streams.crypto;

/** Stands in for the RMS SDK's content cipher names (the SDK is not served). */
public enum CryptoProtocol {
    /** AES-128 in CBC mode with PKCS#5 padding, a random 16-byte IV first. */
    AES128_CBC
}
