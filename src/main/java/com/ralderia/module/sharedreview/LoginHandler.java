/*
 * Receives the code that NetworkCheckRunnable posts and updates the login dialog. Code 0 saves the
 * credentials under the provider's keys, closes the dialog and reports result 3. Code 1 keeps the
 * dialog open for another password. A negative code closes it, shows a no-network toast and
 * reports close code 4.
 */
package com.ralderia.module.sharedreview;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

///////////////////////////////////////////////Handles the result of the server login check////////////////////////////////////////////
class LoginHandler extends Handler {
    final ShareReviewDialog dialog;
    final EditText userEdit;
    final EditText passwdEdit;

    LoginHandler(ShareReviewDialog d, EditText u, EditText p) {
        dialog = d;
        userEdit = u;
        passwdEdit = p;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every outcome first removes the spinner and unlocks the fields that LoginCallback
        // disabled.
        dialog.progressDialog.dismiss();
        super.handleMessage(msg);

        userEdit.setEnabled(true);
        userEdit.requestFocus();
        ClickGuard.showSoftInput(userEdit);
        passwdEdit.setEnabled(true);

        if (msg.arg1 == 0) {
            if (dialog.provider instanceof SmbShareStorage) {
                AppInstance.getInstance().getCacheStore().setString("ShareReviewModule", "SMB_User", dialog.userName);
                AppInstance.getInstance().getCacheStore().setString("ShareReviewModule", "SMB_Passwd", dialog.password);
            } else if (dialog.provider instanceof SharePointSource) {
                AppInstance.getInstance().getCacheStore().setString("ShareReviewModule", "SHP_User", dialog.userName);
                AppInstance.getInstance().getCacheStore().setString("ShareReviewModule", "SHP_Passwd", dialog.password);
            }

            dialog.dismiss();
            if (dialog.resultListener != null) {
                dialog.resultListener.onResult(3);
            }
        } else if (msg.arg1 == 1) {
            userEdit.setText(dialog.userName);
            // Clearing the password fires PasswordWatcher, which stores an empty password and
            // disables OK until a new one is typed.
            passwdEdit.setText("");
            passwdEdit.requestFocus();
        } else if (msg.arg1 < 0) {
            dialog.dismiss();
            AppInstance.getInstance().getPanelManager().showToast(AppResource.getResourceId(AppResource.R2.string, "rv_sharereview_toast_internetdisable", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_toast_internetdisable), Toast.LENGTH_SHORT);
            if (dialog.closeListener != null) {
                dialog.closeListener.onClose(4);
            }
        }
    }
}
