/*
 * Routes activity events to the signature module's handler. While that handler is the reader's
 * current tool, it refuses the close request and consumes the first Back press after passing it to
 * the handler. Pausing is forwarded whatever tool is current.
 */
package com.ralderia.module.signature;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;

class BackKeyHandler extends DefaultActivityListener {

    final SignatureModule host;

    BackKeyHandler(SignatureModule host) {
        this.host = host;
    }

    @Override
    public boolean onBeforeClose(Activity activity) {
        // The return value only depends on whether the signature handler is the current tool.
        if (AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler() == host.signatureHandler) return false;
        return true;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Repeat count 0 limits this to the initial press, so holding Back does not call
        // onBackPressed again and again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler() == host.signatureHandler) {
                host.signatureHandler.onBackPressed();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // This guard lets a pause with no handler pass without a call.
        if (host.signatureHandler != null) {
            host.signatureHandler.onPause();
        }
    }
}
