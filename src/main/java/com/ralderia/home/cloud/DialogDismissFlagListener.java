/*
 * Clears the panel's cancelRequested flag whenever the dialog it is attached to is dismissed.
 */
package com.ralderia.home.cloud;

import android.content.DialogInterface;

class DialogDismissFlagListener implements DialogInterface.OnDismissListener {
    final CloudHomeModule panel;
    DialogDismissFlagListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        panel.cancelRequested = false;
    }
}
