package com.ralderia.security.cert.certlist;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

/**
 * Key handling for the certificate password dialog. Enter runs the same password check as the
 * confirm button in PasswordDialogListener, so a change to one belongs in both.
 */
class PasswordKeyListener
    implements DialogInterface.OnKeyListener
{
    final CertListController owner;
    final CertResultCallback callback;
    final EditText passwordInput;
    final CertItem certItem;

    PasswordKeyListener(CertListController paramCertListController, CertResultCallback paramCertResultCallback, EditText paramEditText, CertItem paramCertItem)
    {
        this.owner = paramCertListController;
        this.callback = paramCertResultCallback;
        this.passwordInput = paramEditText;
        this.certItem = paramCertItem;
    }

    @Override
    public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
    {
        // Only Back is reported as consumed. Enter returns false even when it closed the dialog,
        // so that event is not marked as handled.
        boolean bool = false;
        // back key
        if (paramInt == 4)
        {
            this.owner.passwordDialog.dismiss();
            this.owner.passwordDialog = null;
            if (this.callback != null)
                this.callback.onResult(false, null, null);
            bool = true;
        }
        // enter key
        else if (paramInt == 66 && paramKeyEvent.getAction() == KeyEvent.ACTION_UP)
        {
            String str = this.passwordInput.getText().toString();
            // A wrong password leaves certInfo null, as in the confirm-button path.
            this.certItem.certInfo = this.owner.certManager.getCertInfo(this.certItem.filePath, str);
            if (this.certItem.certInfo != null)
            {
                this.certItem.password = str;
                this.certItem.subject = this.certItem.certInfo.subject;
                this.certItem.publisher = this.certItem.certInfo.publisher;
                this.certItem.serialNumber = this.certItem.certInfo.serialNumber;
                if (!this.owner.certItems.contains(this.certItem))
                    this.owner.addCertItem(this.certItem);
                this.owner.passwordDialog.dismiss();
                this.owner.passwordDialog = null;
                if (this.callback != null)
                    this.callback.onResult(true, null, null);
            }
            else
            {
                // The dialog stays open and no result is sent, so the user can retry.
                this.passwordInput.setText("");
                this.passwordInput.setFocusable(true);
                AppInstance.getInstance().getPanelManager().showMessage(AppResource.getString(this.owner.context, "rv_security_cerlist_invalidpasswd", R.string.rv_security_cerlist_invalidpasswd));
            }
        }
        return bool;
    }
}
