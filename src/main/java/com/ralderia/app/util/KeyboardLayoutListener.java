/*
 * Detects the soft keyboard on each global layout as the root view height minus the visible frame
 * height. The one-element arrays are created per registration by KeyboardUtil.addKeyboardListener
 * and keep the last height between calls. A hidden keyboard is reported at once. A shown keyboard
 * is left to a KeyboardHeightTask posted 500 ms later on the renderer's handler.
 */
package com.ralderia.app.util;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.ralderia.app.AppInstance;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final int[] keyboardHeight;
    final int[] lastKeyboardHeight;
    final KeyboardCallback callback;

    KeyboardLayoutListener(int[] keyboardHeight, int[] lastKeyboardHeight, KeyboardCallback callback) {
        this.keyboardHeight = keyboardHeight;
        this.lastKeyboardHeight = lastKeyboardHeight;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout()
    {
        Rect rect = new Rect();
        AppInstance.getInstance().getReader().getMainFrame().getContentView().getWindowVisibleDisplayFrame(rect);
        int height = AppInstance.getInstance().getReader().getMainFrame().getContentView().getRootView().getHeight();
        keyboardHeight[0] = height - (rect.bottom - rect.top);

        // A layout that leaves the height unchanged does nothing, so callbacks follow only a
        // change.
        if (lastKeyboardHeight[0] != keyboardHeight[0])
        {
            // A height above a quarter of the root height is treated as a keyboard. "Hidden" is
            // reported when such a height drops to a quarter of the root height or below.
            if (lastKeyboardHeight[0] > (AppInstance.getInstance().getReader().getMainFrame().getContentView().getRootView().getHeight() / 4.0) && keyboardHeight[0] <= (AppInstance.getInstance().getReader().getMainFrame().getContentView().getRootView().getHeight() / 4.0))
            {
                callback.onKeyboardHidden();
            }

            // The height is stored only after the hidden test, which needs the previous value.
            // Example: with a root of 2000 and a visible frame of 1200, the height of 800 exceeds
            // 500, so a task is posted. Every further change above the threshold posts another
            // task.
            lastKeyboardHeight[0] = keyboardHeight[0];

            if (keyboardHeight[0] > (AppInstance.getInstance().getReader().getMainFrame().getContentView().getRootView().getHeight() / 4.0))
            {
                AppInstance.getInstance().getRenderer().getHandler().postDelayed(new KeyboardHeightTask(this), 500);
            }
        }
    }

}
