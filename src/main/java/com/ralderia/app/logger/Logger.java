package com.ralderia.app.logger;

import android.util.Log;

/**
 * Static logging through android.util.Log: debug, info and error levels, each with a tag.
 */
public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) { debug(tag, message); }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
