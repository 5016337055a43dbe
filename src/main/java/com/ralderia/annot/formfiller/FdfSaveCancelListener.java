package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * Cancel of the replace-file warning for an export the engine asked for: answers false (slot 2)
 * and lets the engine go on.
 */
class FdfSaveCancelListener implements View.OnClickListener {
    final FdfSaveClickListener saveListener;
    final AnnotInputDialog dialog;

    FdfSaveCancelListener(FdfSaveClickListener saveListener, AnnotInputDialog dialog) {
        this.saveListener = saveListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        saveListener.valueParams.setValue(2, false);
        dialog.closeDialog();
        saveListener.formFiller.ready = true;
    }
}
