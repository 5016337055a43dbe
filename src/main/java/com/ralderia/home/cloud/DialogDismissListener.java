/*
 * When the dialog closes, clears needsRefresh. If TransferHandler set fabShowing after an upload
 * into the shown folder, it also refreshes the file list once and clears that flag.
 */
package com.ralderia.home.cloud;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final CloudHomeModule panel;
    DialogDismissListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        panel.needsRefresh = false;
        if (panel.fabShowing) {
            panel.refreshFiles();
            panel.fabShowing = false;
        }
    }
}
