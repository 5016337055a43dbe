/*
 * Cancels the reply dialog by removing its fragment without passing the typed text to any
 * listener. The keyboard is hidden first when the document allows adding annotations.
 */
package com.ralderia.view.annotreply;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;

class ReplyDismissListener implements View.OnClickListener {
    final FlowStateListener fragment;

    ReplyDismissListener(final FlowStateListener fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        if (AppInstance.getInstance().getReader().getCurrentDoc().getDocument().canAddAnnot()) {
            ClickGuard.hideKeyboard(this.fragment.inputView);
        }
        // Runs whatever the permission, so the dialog also closes for documents that do not allow
        // annotations.
        AppInstance.getInstance().getDataManager().removeFragment(this.fragment);
    }
}
