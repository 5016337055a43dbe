package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

import com.ralderia.app.common.AppParams;

/**
 * The export dialog the engine asked for was closed: the engine goes on with what the buttons
 * answered.
 */
class ExportDialogCallback implements DialogInterface.OnDismissListener {
    final FormFiller formFiller;
    final AppParams results;

    ExportDialogCallback(FormFiller formFiller, AppParams results) {
        this.formFiller = formFiller;
        this.results = results;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        formFiller.ready = true;
    }
}
