package com.ralderia.annot.circle;

import com.ralderia.app.logger.Logger;

/**
 * Debug logging of the shape handler: a tag and a message, passed to the app's logger.
 */
class LogUtil {
    static void debug(String tag, String message) {
        Logger.debug(tag, message);
    }
}
