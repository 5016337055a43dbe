package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * Cancel button of the replace-file warning: closes it; the existing file is kept.
 */
class FdfExportCancelListener implements View.OnClickListener {
    final FdfExportClickListener exportListener;
    final AnnotInputDialog dialog;

    FdfExportCancelListener(FdfExportClickListener exportListener, AnnotInputDialog dialog) {
        this.exportListener = exportListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.closeDialog();
    }
}
