package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.FormDialog;

/**
 * The third button of the form message dialog: answers 3 in slot 41 and closes the dialog.
 */
class FormDialogSecondListener implements View.OnClickListener {
    final FormDialogTask task;
    final FormDialog dialog;

    FormDialogSecondListener(FormDialogTask task, FormDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        task.extraParams.setValue(41, 3);
        dialog.dismiss();
    }
}
