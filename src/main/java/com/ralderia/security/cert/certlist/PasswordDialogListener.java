/*
 * Handles the buttons of the certificate password dialog held by CertListController. Confirm tries
 * to open the item's certificate file with the typed password through the owner's certManager. On
 * success it fills the certItem, adds it to the owner's list if absent, closes the dialog and
 * reports true to the callback; on failure it clears the input and shows an invalid-password
 * message while the dialog stays open. Cancel closes the dialog and reports false.
 */
package com.ralderia.security.cert.certlist;

import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.DialogCallback;

class PasswordDialogListener implements DialogCallback
{
    final CertListController owner;
    final EditText passwordInput;
    final CertItem certItem;
    final CertResultCallback callback;

    PasswordDialogListener(CertListController owner, EditText passwordInput, CertItem certItem, CertResultCallback callback)
    {
        this.owner = owner;
        this.passwordInput = passwordInput;
        this.certItem = certItem;
        this.callback = callback;
    }

    @Override
    public void onDismiss()
    {
    }

    @Override
    public void onButtonClick(long button)
    {
        // confirm: open the certificate with the entered password
        if (button == 4L)
        {
            String password = this.passwordInput.getText().toString();
            // The attempt overwrites certInfo, so a wrong password leaves it null rather than
            // keeping an earlier value.
            this.certItem.certInfo = this.owner.certManager.getCertInfo(this.certItem.filePath, password);
            if (this.certItem.certInfo != null)
            {
                this.certItem.password = password;
                this.certItem.subject = this.certItem.certInfo.subject;
                this.certItem.publisher = this.certItem.certInfo.publisher;
                this.certItem.serialNumber = this.certItem.certInfo.serialNumber;
                // The contains check stops an item already in the list from being added a second
                // time when its password is entered again.
                if (!this.owner.certItems.contains(this.certItem))
                    this.owner.addCertItem(this.certItem);
                this.owner.passwordDialog.dismiss();
                // The owner's reference is cleared after dismiss, so the field is null while no
                // password dialog is showing.
                this.owner.passwordDialog = null;
                if (this.callback != null)
                    this.callback.onResult(true, null, null);
            }
            else
            {
                this.passwordInput.setText("");
                this.passwordInput.setFocusable(true);
                AppInstance.getInstance().getPanelManager().showMessage(AppResource.getString(this.owner.context, "rv_security_cerlist_invalidpasswd", R.string.rv_security_cerlist_invalidpasswd));
            }
        }
        else if (button == 1L)
        {
            // cancel
            this.owner.passwordDialog.dismiss();
            this.owner.passwordDialog = null;
            if (this.callback != null)
                this.callback.onResult(false, null, null);
        }
    }
}
