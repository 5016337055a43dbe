/*
 * Gives the certificate password dialog key handling that matches PasswordDialogListener's
 * buttons. Back closes the dialog and reports false to the callback. Enter, on key release, tries
 * the typed password against the item's certificate file through the owner's certManager. A
 * matching password copies subject, publisher and serial number into the certItem, adds it to the
 * owner's list if absent, closes the dialog and reports true. A wrong one clears the field and
 * shows an invalid-password message.
 */
package com.ralderia.security.cert.certlist;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

class PasswordKeyListener
    implements DialogInterface.OnKeyListener
{
    final CertListController owner;
    final CertResultCallback callback;
    final EditText passwordInput;
    final CertItem certItem;

    PasswordKeyListener(CertListController owner, CertResultCallback callback, EditText passwordInput, CertItem certItem)
    {
        this.owner = owner;
        this.callback = callback;
        this.passwordInput = passwordInput;
        this.certItem = certItem;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Only the back key sets this to true; enter and every other key return false.
        boolean handled = false;
        // back key
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.owner.passwordDialog.dismiss();
            this.owner.passwordDialog = null;
            if (this.callback != null)
                this.callback.onResult(false, null, null);
            handled = true;
        }
        // enter key
        else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
        {
            String password = this.passwordInput.getText().toString();
            this.certItem.certInfo = this.owner.certManager.getCertInfo(this.certItem.filePath, password);
            // A null certInfo means the password did not open the file, so the dialog stays open
            // for another try.
            if (this.certItem.certInfo != null)
            {
                this.certItem.password = password;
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
                this.passwordInput.setText("");
                this.passwordInput.setFocusable(true);
                AppInstance.getInstance().getPanelManager().showMessage(AppResource.getString(this.owner.context, "rv_security_cerlist_invalidpasswd", R.string.rv_security_cerlist_invalidpasswd));
            }
        }
        return handled;
    }
}
