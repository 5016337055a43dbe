package com.ralderia.license;

import android.app.Activity;

/**
 * The product licence check. No licence key is held on this install, so every question answers
 * "no licence": no full licence and no trial licence.
 */
public final class LicenseManager {
    private LicenseManager() {
    }

    /** Whether a full licence is held. */
    public static boolean hasLicense(Activity activity) {
        return false;
    }

    /** Whether a trial licence is held. */
    public static boolean isTrial() {
        return false;
    }
}
