/*
 * Cancel listener for the new-folder dialog. It closes the dialog right away, without the
 * double-tap check the OK listener uses.
 */
package com.ralderia.home.browser;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

final class NewFolderCancelClickListener
implements View.OnClickListener {
    final AnnotInputDialog dialog;

    NewFolderCancelClickListener(AnnotInputDialog annotInputDialog) {
        this.dialog = annotInputDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismissDialog();
    }
}
