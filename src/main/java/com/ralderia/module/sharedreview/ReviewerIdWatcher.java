/*
 * Copies the identity dialog's name field into reviewerId on every edit and enables OK (flag 4)
 * only while both the id and the email are non-empty.
 */
package com.ralderia.module.sharedreview;

import android.text.Editable;
import android.text.TextWatcher;

///////////////////////////////////////////////Identity view status Callback////////////////////////////////////////////
class ReviewerIdWatcher implements TextWatcher {
    final ShareReviewDialog dialog;

    ReviewerIdWatcher(ShareReviewDialog d) {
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
        // Text set before this watcher is attached never reaches here, so only later edits re-run
        // the check.
        dialog.reviewerId = s.toString();
        if (dialog.reviewerId != null && dialog.reviewEmail != null && (dialog.reviewerId.length() > 0) && (dialog.reviewEmail.length() > 0)) {
            dialog.setButtonEnable(true, 4L);
        } else {
            dialog.setButtonEnable(false, 4L);
        }
    }
}
