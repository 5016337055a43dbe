package com.microsoft.aad.adal;

/** Stands in for the Azure AD sign-in library's settings (the library is not served). */
public enum AuthenticationSettings {
    INSTANCE;

    private byte[] secretKeyData;
    private boolean skipBroker;

    public byte[] getSecretKeyData() {
        return secretKeyData;
    }

    public void setSecretKey(byte[] key) {
        secretKeyData = key;
    }

    public void setSkipBroker(boolean skip) {
        skipBroker = skip;
    }
}
