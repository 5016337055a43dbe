/*
 * Attaches and detaches a KeyboardLayoutListener on a root view. Each add creates a listener with
 * its own height state. On API 16 and up, it also stores the listener as the view's keyboard_util
 * tag so that remove can find it. Removal works only on API 16 and up, where
 * removeOnGlobalLayoutListener exists; on earlier versions the listener stays registered. The
 * other public methods forward to these two.
 */
package com.ralderia.app.util;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewTreeObserver;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.config.FeatureFlags;

public class KeyboardUtil
{

    @TargetApi(16)
    public static void removeKeyboardListener(View rootView)
    {
        // Proceeds only when the tag holds a layout listener, so a second remove, or a remove
        // before any add, does nothing.
        if (rootView.getTag(AppResource.getResourceId(AppResource.R2.id, "keyboard_util", R.id.keyboard_util)) != null && rootView.getTag(AppResource.getResourceId(AppResource.R2.id, "keyboard_util", R.id.keyboard_util)) instanceof ViewTreeObserver.OnGlobalLayoutListener)
        {
            if (FeatureFlags.sdkVersion >= 16)
            {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) rootView.getTag(AppResource.getResourceId(AppResource.R2.id, "keyboard_util", R.id.keyboard_util)));
                rootView.setTag(AppResource.getResourceId(AppResource.R2.id, "keyboard_util", R.id.keyboard_util), null);
            }
        }
    }

    public static void addKeyboardListener(View rootView, KeyboardCallback callback)
    {
        final int[] keyboardHeight = new int[1];
        final int[] lastKeyboardHeight = new int[1];
        // Because this starts at 0, the first layout with any nonzero keyboard height counts as a
        // change.
        lastKeyboardHeight[0] = 0;
        ViewTreeObserver.OnGlobalLayoutListener listener = new KeyboardLayoutListener(keyboardHeight, lastKeyboardHeight, callback);

        if (FeatureFlags.sdkVersion >= 16)
        {
            
            // A second add overwrites this tag, so only the latest listener can be removed, and
            // earlier ones stay attached.
            rootView.setTag(AppResource.getResourceId(AppResource.R2.id, "keyboard_util", R.id.keyboard_util), listener);
        }

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static void addSoftInputListener(View rootView, KeyboardCallback callback) { addKeyboardListener(rootView, callback); }

    public static void registerKeyboardListener(View rootView, KeyboardCallback callback) { addKeyboardListener(rootView, callback); }

    public static void detach(View rootView) { removeKeyboardListener(rootView); }

    public static void removeSoftInputListener(View rootView) { removeKeyboardListener(rootView); }

    public static void unregisterKeyboardListener(View rootView) { removeKeyboardListener(rootView); }
}
