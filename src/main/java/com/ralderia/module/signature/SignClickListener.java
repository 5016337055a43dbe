/*
 * Clears the reader's current tool handler when clicked. It ignores rapid repeat clicks, as judged
 * by ClickGuard, and clicks made while the module's signature handler reports busy.
 */
package com.ralderia.module.signature;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;

class SignClickListener implements View.OnClickListener {
    final SignatureModule host;

    SignClickListener(SignatureModule host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) return;
        if (host.signatureHandler.isBusy()) return;
        AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(null);
    }
}
