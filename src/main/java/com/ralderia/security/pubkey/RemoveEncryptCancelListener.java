/*
 * Cancel only dismisses the confirmation. No event reaches the engine, so the document keeps its
 * certificate security, the manager is left untouched, and no reopen callback fires.
 */
package com.ralderia.security.pubkey;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * Cancel of the remove-certificate-security confirmation.
 */
class RemoveEncryptCancelListener implements View.OnClickListener {
    final PubkeyCryptoManager manager;
    final AnnotInputDialog dialog;

    RemoveEncryptCancelListener(PubkeyCryptoManager manager, AnnotInputDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
