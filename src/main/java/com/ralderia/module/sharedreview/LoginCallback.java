/*
 * Handles the server login dialog's buttons. OK (4) locks both fields, hands the typed credentials
 * and a newly generated domain to the provider, queues the login task on the dialog's worker
 * handler and shows a spinner that LoginHandler later dismisses. Cancel (1) drops the queued task,
 * closes the dialog and reports close code 4.
 */
package com.ralderia.module.sharedreview;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.view.dialog.DialogCallback;

/**
 * Login callback for the server login view.
 */
class LoginCallback implements DialogCallback {
    final ShareReviewDialog dialog;
    final EditText userEdit;
    final EditText passwdEdit;
    final Runnable loginTask;

    LoginCallback(ShareReviewDialog d, EditText u, EditText p, Runnable cmd) {
        dialog = d;
        userEdit = u;
        passwdEdit = p;
        loginTask = cmd;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onButtonClick(long codeNumber) {
        if (codeNumber == 4L) {
            // The fields stay disabled until LoginHandler re-enables them after the check reports
            // back.
            userEdit.setEnabled(false);
            passwdEdit.setEnabled(false);

            dialog.provider.setCredentials(dialog.userName, dialog.password);
            dialog.provider.setDomain(CommonUtil.generateUuid(null));
            // The task runs on the worker thread's looper, so the network call happens off the UI
            // thread.
            dialog.handler.post(loginTask);
            dialog.progressDialog = new ProgressDialog(AppInstance.getInstance().getReader().getMainFrame().getActivity());
            dialog.progressDialog.setMessage(dialog.getContext().getString(AppResource.getResourceId(AppResource.R2.string, "cloud_login", com.Zaltero.Mobile.PDF.pad.R.string.cloud_login)));
            dialog.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.progressDialog.setCancelable(true);
            dialog.progressDialog.setIndeterminate(false);
            dialog.progressDialog.show();

        } else if (codeNumber == 1L) {
            // This removes the task only if it has not started; a check that is already running
            // still posts its result.
            dialog.handler.removeCallbacks(loginTask);
            dialog.dismiss();
            if (dialog.closeListener != null) {
                dialog.closeListener.onClose(4);
            }
        }
    }
}
