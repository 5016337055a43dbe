package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * Cancel button of the FDF export dialog opened from the menu: closes it without exporting.
 */
class ExportOkClickListener implements View.OnClickListener {
    final FormFiller formFiller;
    final AnnotInputDialog dialog;

    ExportOkClickListener(FormFiller formFiller, AnnotInputDialog dialog) {
        this.formFiller = formFiller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.closeDialog();
    }
}
