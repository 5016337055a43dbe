package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

import com.ralderia.app.util.ClickGuard;

/**
 * While the form message dialog shows, the field editor lets the keyboard go (DialogDismissListener
 * takes it back).
 */
class FormDialogShowListener implements DialogInterface.OnShowListener {
    final FormDialogTask task;

    FormDialogShowListener(FormDialogTask task) {
        this.task = task;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (task.owner.editorActive) {
            ClickGuard.release(task.owner.textEditor);
        }
    }
}
