package com.microsoft.rightsmanagement.logger;

import android.util.Log;

/** Stands in for the RMS SDK's trace log (the SDK is not served): writes to the Android log. */
public final class RMSLogWrapper {
    private RMSLogWrapper() {
    }

    public static void rmsTrace(String tag, String message) {
        Log.d(tag, message);
    }

    public static void rmsTrace(String tag, String message, Throwable e) {
        Log.d(tag, message, e);
    }
}
