/*
 * Click listener that dismisses the dialog first and then passes the same view to an optional
 * wrapped listener, so the wrapped action runs after the dialog is gone.
 */
package com.ralderia.home.browser;

import android.view.View;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.AnnotInputDialog;

final class DismissForwardClickListener
implements View.OnClickListener {
    final AnnotInputDialog dialog;
    final View.OnClickListener listener;

    DismissForwardClickListener(AnnotInputDialog annotInputDialog, View.OnClickListener onClickListener) {
        this.dialog = annotInputDialog;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        this.dialog.dismissDialog();
        // With a null wrapped listener, this acts as a plain dismiss.
        if (this.listener == null) return;
        this.listener.onClick(view);
    }
}
