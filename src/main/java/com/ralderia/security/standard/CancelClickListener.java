package com.ralderia.security.standard;

import android.view.View;

/**
 * Cancel on the "switch security" confirmation: closes it and keeps the current security.
 */
class CancelClickListener implements View.OnClickListener {
    final SwitchDialogCallback host;

    CancelClickListener(SwitchDialogCallback callback) {
        this.host = callback;
    }

    @Override
    public void onClick(View v) {
        host.host.owner.passwordDialog.dismiss();
    }
}
