/*
 * Closes the owning ShareReviewDocInfoDialog from both dialog callbacks. It dismisses on a plain
 * dismiss and on any button click alike, whatever time is passed.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.view.dialog.DialogCallback;

class DialogDismissListener implements DialogCallback {
    final ShareReviewDocInfoDialog dialog;

    DialogDismissListener(ShareReviewDocInfoDialog shareReviewDocInfoDialog) {
        this.dialog = shareReviewDocInfoDialog;
    }

    @Override
    public void onDismiss() {
        this.dialog.dismiss();
    }

    @Override
    public void onButtonClick(long time) {
        this.dialog.dismiss();
    }
}
