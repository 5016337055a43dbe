package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

/**
 * The replace-file warning was closed: the engine goes on with what its buttons answered.
 */
class FdfSaveDialogCallback implements DialogInterface.OnDismissListener {
    final FdfSaveClickListener saveListener;

    FdfSaveDialogCallback(FdfSaveClickListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        saveListener.formFiller.ready = true;
    }
}
