/*
 * Keeps the identity dialog's email in step with its field and enables OK (flag 4) only while both
 * the reviewer id and the email are non-empty; ReviewerIdWatcher applies the same test from the
 * other field.
 */
package com.ralderia.module.sharedreview;

import android.text.Editable;
import android.text.TextWatcher;

class EmailWatcher implements TextWatcher {
    final ShareReviewDialog dialog;

    EmailWatcher(ShareReviewDialog d) {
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
        dialog.reviewEmail = s.toString();
        if (dialog.reviewerId != null && dialog.reviewEmail != null && (dialog.reviewerId.length() > 0) && (dialog.reviewEmail.length() > 0)) {
            dialog.setButtonEnable(true, 4L);
        } else {
            dialog.setButtonEnable(false, 4L);
        }
    }
}
