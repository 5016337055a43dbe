/*
 * Receives keyboard shown and hidden callbacks for the reader panel but does nothing with either
 * of them.
 */
package com.ralderia.read.display;

class EmptyReaderListener implements com.ralderia.app.util.KeyboardCallback {
    final ReaderPanel host;

    EmptyReaderListener(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
    }

    @Override
    public void onKeyboardHidden() {
    }
}
