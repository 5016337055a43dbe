package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * Cancel button of the export dialog the engine asked for: closes it, answers no path (slot 2
 * false) and lets the engine go on.
 */
class ExportDialogOkListener implements View.OnClickListener {
    final FormFiller formFiller;
    final AnnotInputDialog dialog;
    final AppParams results;

    ExportDialogOkListener(FormFiller formFiller, AnnotInputDialog dialog, AppParams results) {
        this.formFiller = formFiller;
        this.dialog = dialog;
        this.results = results;
    }

    @Override
    public void onClick(View v) {
        dialog.closeDialog();
        results.setValue(2, false);
        formFiller.ready = true;
    }
}
