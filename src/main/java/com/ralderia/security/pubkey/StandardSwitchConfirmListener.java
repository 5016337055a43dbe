package com.ralderia.security.pubkey;

import android.view.View;

/**
 * Cancel of the "switch security" confirmation: the document keeps its security.
 */
class StandardSwitchConfirmListener implements View.OnClickListener {
    final EncryptSwitchListener listener;

    StandardSwitchConfirmListener(EncryptSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.menuListener.module.switchDialog.dismiss();
    }
}
