package com.microsoft.rightsmanagement.ui.utils;

/** Stands in for the RMS UI library's logger (the library is not served). */
public final class Logger {
    private static final Logger INSTANCE = new Logger();
    private volatile boolean androidLogEnabled = true;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void setAndroidLogEnabled(boolean enabled) {
        androidLogEnabled = enabled;
    }
}
