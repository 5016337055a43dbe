package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.FormDialog;

/**
 * The second button of the form message dialog: answers 2 in slot 41 and closes the dialog.
 */
class FormDialogCancelListener implements View.OnClickListener {
    final FormDialogTask task;
    final FormDialog dialog;

    FormDialogCancelListener(FormDialogTask task, FormDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        task.extraParams.setValue(41, 2);
        dialog.dismiss();
    }
}
