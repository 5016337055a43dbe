package com.ralderia.security.cert;

import java.security.cert.X509Certificate;

/**
 * A certificate store: set up with its type flags, it reads certificate files (.cer) and PKCS#12
 * containers (.pfx, with their password) into CertInfo.
 */
public interface CryptoContext {
    CERT_Error init(int flags);

    CertInfo loadFromFile(String path);

    CertInfo loadFromPfx(String pfxPath, String password);

    void extractCertInfo(X509Certificate cert, CertInfo certInfo);

    // Other name callers use for loadFromPfx.
    default CertInfo getCertInfo(String pfxPath, String password) { return loadFromPfx(pfxPath, password); }
}
