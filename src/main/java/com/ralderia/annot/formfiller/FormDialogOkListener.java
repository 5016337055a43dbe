package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.FormDialog;

/**
 * The first button of the form message dialog: answers 1 in slot 41 and closes the dialog.
 */
class FormDialogOkListener implements View.OnClickListener {
    final FormDialogTask task;
    final FormDialog dialog;

    FormDialogOkListener(FormDialogTask task, FormDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        task.extraParams.setValue(41, 1);
        dialog.dismiss();
    }
}
