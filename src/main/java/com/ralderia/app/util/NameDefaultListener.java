/*
 * Cancel-button handler for the author-name dialog. It ignores whatever was typed, stores the
 * fixed default name as the author, hides the keyboard, reports that name to the callback if one
 * is set, then dismisses the dialog.
 */
package com.ralderia.app.util;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.AnnotInputDialog;

final class NameDefaultListener implements View.OnClickListener {
    final EditText nameField;
    final NameCallback callback;
    final AnnotInputDialog dialog;

    NameDefaultListener(EditText _nameField, NameCallback _callback, AnnotInputDialog _dialog) {
        nameField = _nameField;
        callback = _callback;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        AppInstance.getInstance().getSyncManager().setAuthorName("Examplesoft");
        ClickGuard.hideSoftInput(nameField);
        if (callback != null) {
            callback.onResult("Examplesoft");
        }
        dialog.dismiss();
    }
}
