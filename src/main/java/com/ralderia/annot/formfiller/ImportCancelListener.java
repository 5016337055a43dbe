package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

/**
 * The FDF file picker was cancelled: a waiting engine request goes on.
 */
class ImportCancelListener implements DialogInterface.OnCancelListener {
    final FormFiller formFiller;

    ImportCancelListener(FormFiller formFiller) {
        this.formFiller = formFiller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        formFiller.ready = true;
    }
}
