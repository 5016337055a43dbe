package com.ralderia.app.util;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * OK handler for the author prompt. It stores the typed name, reports it and closes the dialog.
 */
final class NameOkListener implements View.OnClickListener {
    final EditText nameField;
    final NameCallback callback;
    final AnnotInputDialog dialog;

    NameOkListener(EditText _nameField, NameCallback _callback, AnnotInputDialog _dialog) {
        nameField = _nameField;
        callback = _callback;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        // Input that is empty or only whitespace trims to empty. The fixed default name is then
        // stored, and callback receives that same name.
        String authorName = nameField.getText().toString().trim();
        if (authorName == null || authorName.equals("")) {
            authorName = "Examplesoft";
            AppInstance.getInstance().getSyncManager().setAuthorName(authorName);
        } else {
            AppInstance.getInstance().getSyncManager().setAuthorName(authorName);
        }
        ClickGuard.hideSoftInput(nameField);
        if (callback != null) {
            callback.onResult(authorName);
        }
        dialog.dismiss();
    }
}
