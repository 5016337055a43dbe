/*
 * Handles the granted flag for the encrypt menu item. When the flag is granted, it either asks the
 * user to confirm switching away from the document's current security or goes straight to state
 * action 11. For security types other than 0 and 268435456, it builds a text-only AnnotInputDialog
 * on the module's passwordDialog field with confirm and cancel listeners. Otherwise, provided a
 * state exists, it runs action 11 directly.
 */
package com.ralderia.security.standard;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.iab.ResultCallback;
import com.ralderia.view.dialog.AnnotInputDialog;

class SwitchDialogCallback implements ResultCallback {
    final EncryptItemClickListener host;

    SwitchDialogCallback(EncryptItemClickListener host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            int securityType = AppInstance.getInstance().getReader().getDocViewer().getDoc().getSecurityType();
            if (securityType != 268435456 && securityType != 0) {
                host.owner.passwordDialog = new AnnotInputDialog(AppInstance.getInstance().getReader().getMainFrame().getActivity());
                // Hiding the input view leaves only the message and the two buttons.
                host.owner.passwordDialog.getInputView().setVisibility(View.GONE);
                host.owner.passwordDialog.setTitle(AppInstance.getInstance().getReader().getMainFrame().getActivity().getString(R.string.rv_doc_encrypt_standard_switch_title));
                host.owner.passwordDialog.getContentView().setText(AppInstance.getInstance().getReader().getMainFrame().getActivity().getString(R.string.rv_doc_encrypt_standard_switch_content));
                host.owner.passwordDialog.getConfirmButton().setOnClickListener(new ConfirmClickListener(this));
                host.owner.passwordDialog.getCancelButton().setOnClickListener(new CancelClickListener(this));
                host.owner.passwordDialog.showDialog();
            } else if (host.owner.state != null) {
                host.owner.state.runAction(11);
            }
        }
    }
}
