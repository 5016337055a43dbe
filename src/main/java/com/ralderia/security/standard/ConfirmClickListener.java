package com.ralderia.security.standard;

import android.view.View;

/**
 * OK on the "switch security" confirmation: closes it and goes on to the password dialog.
 */
class ConfirmClickListener implements View.OnClickListener {
    final SwitchDialogCallback host;

    ConfirmClickListener(SwitchDialogCallback callback) {
        this.host = callback;
    }

    @Override
    public void onClick(View v) {
        host.host.owner.passwordDialog.dismiss();
        if (host.host.owner.state != null) {
            host.host.owner.state.runAction(11);
        }
    }
}
