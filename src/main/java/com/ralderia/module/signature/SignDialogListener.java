package com.ralderia.module.signature;

import android.content.DialogInterface;

import com.ralderia.app.AppInstance;

/** The sign dialog cancelled with Back: as its cancel button, the signature tool is left. */
class SignDialogListener implements DialogInterface.OnCancelListener {
    final SignatureToolHandler owner;

    SignDialogListener(SignatureToolHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.mMoveingAnnot = false;
        AppInstance.getInstance().getReader().getToolManager().setToolHandler(null);
    }
}
