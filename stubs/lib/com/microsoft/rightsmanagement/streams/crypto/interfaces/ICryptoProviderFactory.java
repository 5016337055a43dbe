package com.microsoft.rightsmanagement.streams.crypto.interfaces;

import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.streams.crypto.CryptoProtocol;

/** Stands in for the RMS SDK's content cipher factory (the SDK is not served). */
public interface ICryptoProviderFactory {
    ICryptoProvider create(CryptoProtocol protocol) throws CryptoException;
}
