package com.microsoft.rightsmanagement.streams.crypto;

import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.streams.crypto.interfaces.ICryptoProvider;
import com.microsoft.rightsmanagement.streams.crypto.interfaces.ICryptoProviderFactory;

/** Stands in for the RMS SDK's content cipher factory (the SDK is not served): AES, 16-byte blocks. */
public class CryptoProviderFactory implements ICryptoProviderFactory {
    @Override
    public ICryptoProvider create(CryptoProtocol protocol) throws CryptoException {
        if (protocol != CryptoProtocol.AES128_CBC)
            throw new CryptoException("CryptoProviderFactory", "Unknown crypto protocol " + protocol);
        return new ICryptoProvider() {
            @Override
            public int getBlockSize() {
                return 16;
            }
        };
    }
}
