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

    /**
     * Removes / \ : * ? < > | " newline and tab, e.g. "new/dir" becomes "newdir".
     */
    private String stripInvalidChars(CharSequence charSequence) {
        Matcher matcher = Pattern.compile("[/\\\\:*?<>|\"\n\t]").matcher(charSequence);
        return matcher.replaceAll("");
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
        String string2 = this.nameField.getText().toString();
        String string3 = this.stripInvalidChars(string2);
        // setText fires onTextChanged again. The second pass has nothing to strip, so it stops,
        // and the cursor moves to the end.
        if (!string2.equals(string3)) {
            this.nameField.setText(string3);
            this.nameField.setSelection(this.nameField.length());
        }
        // A name made only of whitespace keeps OK disabled.
        if (string3.toString().trim().length() == 0) {
            this.okButton.setEnabled(false);
            return;
        }
        this.okButton.setEnabled(true);
    }
}
