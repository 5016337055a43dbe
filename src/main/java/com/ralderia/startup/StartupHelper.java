package com.ralderia.startup;

import android.app.Activity;

import com.ralderia.crypto.CryptoContext;

/**
 * The reader's start hook: the same crypto set-up the home screen runs when it starts.
 */
public class StartupHelper {
    public static void onActivityStart(Activity activity) {
        CryptoContext.init(activity);
    }
}
