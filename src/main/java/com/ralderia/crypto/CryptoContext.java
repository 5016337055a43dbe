package com.ralderia.crypto;

import android.app.Activity;

import com.ralderia.config.FeatureFlags;

/**
 * Entry to the native crypto support used by protected documents. The library itself is loaded
 * with AppInstance, on API levels above 8; this class answers whether it is there.
 */
public class CryptoContext {
    /**
     * Called when an activity starts. The library needs no per-activity set-up.
     */
    public static void init(Activity activity) {
    }

    public static boolean isSupported(Activity activity) {
        return FeatureFlags.level > 8;
    }
}
