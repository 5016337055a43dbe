package com.jrsys.security.helper.cms;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stands in for the jrsys CMS helper's digester (the library is not served), on the JDK's
 * MessageDigest.
 */
public class Digester {
    public byte[] sha1(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-1").digest(data);
    }
}
