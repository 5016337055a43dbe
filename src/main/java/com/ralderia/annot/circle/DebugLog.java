package com.ralderia.annot.circle;

import com.ralderia.app.logger.Logger2;

/**
 * Debug logging of the shape callbacks: a tag and a message, passed to the app's logger.
 */
class DebugLog {
    static void log(String tag, String message) {
        Logger2.log(tag, message);
    }
}
