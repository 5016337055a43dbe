/*
 * Text watcher for the new-folder name field. It removes characters that are not allowed in file
 * names as the user types, and it enables OK only when the cleaned name has some text other than
 * whitespace.
 */
package com.ralderia.home.browser;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NewFolderTextWatcher
implements TextWatcher {
    final EditText nameField;
    final Button okButton;

    NewFolderTextWatcher(EditText editText, Button button) {
        this.nameField = editText;
        this.okButton = button;
    }

    private String stripInvalidChars(CharSequence name) {
        // The class strips slash, backslash, colon, asterisk, question mark, angle brackets, pipe,
        // double quote, newline and tab, so a/b:c becomes abc.
        Matcher matcher = Pattern.compile("[/\\\\:*?<>|\"\n\t]").matcher(name);
        return matcher.replaceAll("");
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String typed = this.nameField.getText().toString();
        String cleaned = this.stripInvalidChars(typed);
        if (!typed.equals(cleaned)) {
            // setText fires this watcher again, but the second pass finds nothing to strip, so the
            // re-entry ends there.
            this.nameField.setText(cleaned);
            // The cursor goes to the end, because setText would otherwise leave it at the start.
            this.nameField.setSelection(this.nameField.length());
        }
        if (cleaned.trim().length() == 0) {
            this.okButton.setEnabled(false);
            return;
        }
        this.okButton.setEnabled(true);
    }
}
