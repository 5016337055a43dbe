package com.ralderia.security.pubkey;

import android.view.View;

/**
 * OK of the "switch security" confirmation: the document's current security (type) is replaced
 * by certificate security, starting with the certificate list.
 */
class SecurityTypeSwitchListener implements View.OnClickListener {
    final EncryptSwitchListener listener;
    final int type;

    SecurityTypeSwitchListener(EncryptSwitchListener listener, int type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        listener.menuListener.module.switchDialog.dismiss();
        listener.menuListener.module.permissionHandler.applyEncrypt();
    }
}
