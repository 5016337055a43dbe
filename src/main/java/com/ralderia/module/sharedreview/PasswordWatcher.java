/*
 * Copies the login dialog's password field into the dialog on every edit and enables OK (flag 4)
 * only while both the user name and the password are non-empty; UserNameWatcher applies the same
 * test from the user field.
 */
package com.ralderia.module.sharedreview;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher {
    final ShareReviewDialog dialog;

    PasswordWatcher(ShareReviewDialog d) {
        dialog = d;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            dialog.password = s.toString();
            // A cleared field, as LoginHandler produces after a failed login, disables OK.
            if (dialog.userName != null && dialog.password != null && (dialog.userName.length() > 0) && (dialog.password.length() > 0)) {
                dialog.setButtonEnable(true, 4L);
            } else {
                dialog.setButtonEnable(false, 4L);
            }
        }
    }
}
