package com.ralderia.annot.text;

import android.app.Dialog;
import android.view.View;

import com.ralderia.app.util.ClickGuard;

/**
 * Cancel of the note edit dialog: closes it and leaves the note as it was.
 */
class DialogCancelListener implements View.OnClickListener {
    final TextAnnotHandler owner;
    final Dialog dialog;

    DialogCancelListener(TextAnnotHandler owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ClickGuard.hideSoftKeyboard(owner.contentEdit);
        owner.app.getDialogManager().dismiss(dialog);
    }
}
