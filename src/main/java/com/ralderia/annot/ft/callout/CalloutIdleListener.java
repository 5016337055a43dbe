package com.ralderia.annot.ft.callout;

import com.ralderia.app.util.KeyboardCallback;

/**
 * Keyboard callback for the callout tool; clears the tool's idle flag when the keyboard is hidden.
 */
class CalloutIdleListener implements KeyboardCallback {
    final CalloutAnnotTool session;

    CalloutIdleListener(CalloutAnnotTool session) {
        this.session = session;
    }

    /**
     * Any keyboard hide clears idle, which CalloutCreateDoneCallback checks before keeping the
     * editor for another callout.
     */
    @Override
    public void onKeyboardHidden() {
        session.idle = false;
    }

    @Override
    public void onKeyboardShown(int height) {
    }
}
