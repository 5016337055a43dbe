package com.ralderia.security.rms;

/**
 * What RmsManager.beginStream hands back to the engine for a protected stream: the cipher's block
 * size, the document permission bits of the user's rights and the serialized policy (which the
 * engine stores with content it encrypts).
 */
class RmsDecryptOutput {
    int blockSize;
    int policyFlags;
    byte[] serializedPolicy;
}
