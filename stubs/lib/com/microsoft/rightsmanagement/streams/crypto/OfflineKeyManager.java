package com.microsoft.rightsmanagement.streams.crypto;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/**
 * Stands in for the RMS SDK's offline key store (the SDK is not served): one random 16-byte key
 * per install, kept in the app's private files (rms_offline.key).
 */
public final class OfflineKeyManager {
    private static final OfflineKeyManager INSTANCE = new OfflineKeyManager();

    public static OfflineKeyManager getInstance() {
        return INSTANCE;
    }

    public synchronized byte[] retrieveOfflineKey(Context context) throws GeneralSecurityException {
        File file = new File(context.getFilesDir(), "rms_offline.key");
        try {
            if (file.length() == 16)
                return Files.readAllBytes(file.toPath());
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), key);
            return key;
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
