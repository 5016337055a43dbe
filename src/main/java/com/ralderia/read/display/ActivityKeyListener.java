/*
 * Handles the back key for the reader panel; only onKeyDown does work, and it shares the host's
 * exiting flag with the document-close path so that closeReader is reached once.
 */
package com.ralderia.read.display;

class ActivityKeyListener implements com.ralderia.app.event.ActivityListener {
    final ReaderPanel host;

    ActivityKeyListener(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public void onActivityResumed(android.app.Activity activity) {
    }

    @Override
    public boolean onKeyDown(android.app.Activity activity, int requestCode, android.view.KeyEvent event) {
        boolean isConsumed = false;
        // Only the first back event counts; a held key reports a repeat count above zero, so the
        // method returns false for it.
        if (requestCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With no open document, or with exiting already set, the method returns false and
            // does nothing.
            if (!host.exiting && host.appInstance.getDocViewer().getDocument() != null) {
                host.exiting = true;
                host.closeReader();
                isConsumed = true;
            }
        }
        return isConsumed;
    }

    @Override
    public boolean onBeforeClose(android.app.Activity activity) {
        return false;
    }

    @Override
    public void onActivityPaused(android.app.Activity activity) {
    }

    @Override
    public void onActivityResult(android.app.Activity activity, int requestCode, int resultCode,
                  android.content.Intent data) {
    }

    @Override
    public void onConfigurationChanged2(android.app.Activity activity, android.content.res.Configuration newConfig) {
    }
}
