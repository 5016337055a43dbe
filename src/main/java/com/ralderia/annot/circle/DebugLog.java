package com.ralderia.annot.circle;

import com.ralderia.app.logger.Logger;

/**
 * Debug logging of the shape callbacks: a tag and a message, passed to the app's logger.
 */
class DebugLog {
    static void log(String tag, String message) {
        Logger.log(tag, message);
    }
}
