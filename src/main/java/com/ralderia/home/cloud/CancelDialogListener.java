/*
 * Closes the dialog it was built with and does nothing else; the panel reference is stored but not
 * read.
 */
package com.ralderia.home.cloud;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final CloudHomeModule panel;
    final com.ralderia.view.dialog.AnnotInputDialog dialog;
    CancelDialogListener(CloudHomeModule panel, com.ralderia.view.dialog.AnnotInputDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
