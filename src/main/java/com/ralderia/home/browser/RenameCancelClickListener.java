/*
 * Cancel listener for the rename dialog. It closes the dialog at once, with no double-tap check.
 */
package com.ralderia.home.browser;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

final class RenameCancelClickListener
implements View.OnClickListener {
    final AnnotInputDialog dialog;

    RenameCancelClickListener(AnnotInputDialog annotInputDialog) {
        this.dialog = annotInputDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismissDialog();
    }
}
