package com.ralderia.core;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.FileUtil;

/**
 * Clean-up when the app shuts down: removes the temporary files in the app's cache folder
 * (content copies and the PDF core's disk cache).
 */
public class AppCleaner {
    public static void clear() {
        if (AppInstance.getInstance().getContext() != null) {
            FileUtil.delete(AppInstance.getInstance().getContext().getCacheDir(), true);
        }
    }
}
