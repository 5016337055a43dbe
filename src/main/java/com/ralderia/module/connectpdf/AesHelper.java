/*
 * Turns a seed string and hex text into plaintext. encrypt converts the seed to bytes, deriveKey
 * feeds them to a seeded SHA1PRNG to make a 256-bit AES key, hexToBytes turns the hex text into
 * ciphertext bytes, and decrypt runs an AES decryption with that key. Nothing is kept between
 * calls, so each call derives the key again.
 */
package com.ralderia.module.connectpdf;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper
{
    // Decrypts hex-encoded data with a key derived from the seed
    public static String encrypt(String seed, String data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // seed.getBytes() uses the platform default charset, so the derived key depends on those
        // exact bytes; a null seed throws NullPointerException.
        byte rawBytes[] = deriveKey(seed.getBytes());
        byte rawBytes1[] = decrypt(rawBytes, hexToBytes(data));

        // The decrypted bytes are decoded with the platform default charset.
        return new String(rawBytes1);
    }

    /**
     * Reads two hex digits per byte and drops an odd trailing digit; a non-hex pair throws
     * NumberFormatException. Example: "0aFF" gives byteCount 2, then "0a" becomes 10 and "FF"
     * becomes 255, whose byteValue is -1.
     */
    public static byte[] hexToBytes(String hexData)
    {
        int byteCount = hexData.length() / 2;
        byte[] returnData = new byte[byteCount];

        for(int i = 0; i < byteCount; i++)
        {
            returnData[i] = (Integer.valueOf(hexData.substring(i * 2, i * 2 + 2), 16)).byteValue();
        }

        return returnData;
    }

    // Derives a 256-bit AES key from a SHA1PRNG seeded with the given bytes
    private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException
    {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = null;
        // SHA1PRNG of the installed providers (the "Crypto" provider is gone from current Android).
        sr = SecureRandom.getInstance("SHA1PRNG");
        sr.setSeed(seed);
        kgen.init(256, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();

        return raw;
    }

    private static byte[] decrypt(byte[] raw, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Plain "AES" leaves the mode and padding to the provider's defaults, so the data must
        // have been produced with the same ones.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] originalData = cipher.doFinal(data);

        return originalData;
    }
}
