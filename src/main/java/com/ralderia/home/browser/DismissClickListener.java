/*
 * Click listener that closes an input dialog. Taps that ClickGuard reports as a fast double click
 * are ignored, so a second quick tap does nothing.
 */
package com.ralderia.home.browser;

import android.view.View;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.AnnotInputDialog;

final class DismissClickListener
implements View.OnClickListener {
    final AnnotInputDialog dialog;

    DismissClickListener(AnnotInputDialog annotInputDialog) {
        this.dialog = annotInputDialog;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        this.dialog.dismissDialog();
    }
}
