/*
 * Sets the FormFiller's shared ready flag back to true once the FDF file picker is dismissed; the
 * show-dialog tasks set that flag false before the picker opens.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

import com.ralderia.doc.model.AnnotEventCallback;

/**
 * The FDF file picker closed: a waiting engine request goes on.
 */
class ImportDismissListener implements DialogInterface.OnDismissListener {
    final FormFiller formFiller;
    final AnnotEventCallback callback;

    ImportDismissListener(FormFiller formFiller, AnnotEventCallback callback) {
        this.formFiller = formFiller;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        formFiller.ready = true;
    }
}
