/*
 * Receives keyboard-shown events with the measured height, and keyboard-hidden events.
 */
package com.ralderia.app.util;

public interface KeyboardCallback
{
    void onKeyboardShown(int keyboardHeight);
    void onKeyboardHidden();
}
