/*
 * Runs as the delayed check posted by KeyboardLayoutListener. It measures the keyboard again as
 * the root height minus the visible frame height. It reports the keyboard as shown only if that
 * height still exceeds a quarter of the root height, so a keyboard closed during the delay is not
 * reported.
 */
package com.ralderia.app.util;

import android.graphics.Rect;

import com.ralderia.app.AppInstance;

class KeyboardHeightTask implements Runnable {
    final KeyboardLayoutListener owner;

    KeyboardHeightTask(KeyboardLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        AppInstance.getInstance().getReader().getMainFrame().getContentView().getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = AppInstance.getInstance().getReader().getMainFrame().getContentView().getRootView().getHeight() - (rect.bottom - rect.top);
        if (keyboardHeight > (AppInstance.getInstance().getReader().getMainFrame().getContentView().getRootView().getHeight() / 4.0))
        {
            owner.callback.onKeyboardShown(keyboardHeight);
        }
    }
}
