package com.microsoft.rightsmanagement.streams.crypto.interfaces;

/** Stands in for the RMS SDK's content cipher (the SDK is not served). */
public interface ICryptoProvider {
    int getBlockSize();
}
