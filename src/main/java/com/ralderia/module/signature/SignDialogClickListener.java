/*
 * Handles a click on the sign dialog's cancel button. Unless ClickGuard reports a block, it
 * dismisses the dialog, clears the handler's moving flag and removes the active tool handler.
 */
package com.ralderia.module.signature;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;

class SignDialogClickListener implements View.OnClickListener {
    final SignatureToolHandler owner;

    SignDialogClickListener(SignatureToolHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isBlocked()) {
            return;
        }
        owner.mDlg.dismiss();
        owner.mMoveingAnnot = false;
        AppInstance.getInstance().getReader().getToolManager().setToolHandler(null);
    }
}
