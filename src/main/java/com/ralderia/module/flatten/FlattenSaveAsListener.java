package com.ralderia.module.flatten;

import com.ralderia.view.dialog.file.SaveAsCallback;

/**
 * Save As answer for a file that cannot be flattened in place: flattens into the chosen path.
 */
class FlattenSaveAsListener implements SaveAsCallback {
    final FlattenConfirmClickListener confirm;

    FlattenSaveAsListener(FlattenConfirmClickListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSave(String outPath) {
        this.confirm.module.runFlatten(outPath);
    }
}
