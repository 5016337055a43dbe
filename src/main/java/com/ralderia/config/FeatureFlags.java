package com.ralderia.config;

import android.os.Build;

/**
 * Build-wide switches and the platform level the code branches on.
 */
public class FeatureFlags {
    /**
     * The Android API level the app runs on.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * The API level; above 8 the native crypto library is loaded as well.
     */
    public static final int level = sdkVersion;

    /**
     * The API level, as checked by the settings page.
     */
    public static final int version = sdkVersion;

    /**
     * A full build: no evaluation watermark on pages.
     */
    public static final boolean evaluationBuild = false;

    /**
     * The quick start guide is built from all its parts.
     */
    public static final boolean reducedGuide = false;
}
