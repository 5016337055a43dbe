package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * OK of the replace-file warning for an export the engine asked for: answers the path (slot 1)
 * and true (slot 2), then lets the engine go on.
 */
class FdfSaveOverwriteListener implements View.OnClickListener {
    final FdfSaveClickListener saveListener;
    final AnnotInputDialog dialog;

    FdfSaveOverwriteListener(FdfSaveClickListener saveListener, AnnotInputDialog dialog) {
        this.saveListener = saveListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        saveListener.valueParams.setValue(1, saveListener.formFiller.lastText);
        saveListener.valueParams.setValue(2, true);
        dialog.closeDialog();
        saveListener.formFiller.ready = true;
    }
}
