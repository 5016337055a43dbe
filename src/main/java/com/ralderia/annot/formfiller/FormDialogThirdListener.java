package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.FormDialog;

/**
 * The fourth button of the form message dialog: answers 4 in slot 41 and closes the dialog.
 */
class FormDialogThirdListener implements View.OnClickListener {
    final FormDialogTask task;
    final FormDialog dialog;

    FormDialogThirdListener(FormDialogTask task, FormDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        task.extraParams.setValue(41, 4);
        dialog.dismiss();
    }
}
