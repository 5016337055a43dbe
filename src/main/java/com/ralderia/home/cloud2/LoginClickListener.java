/*
 * Handles the sign-up action on the ZalteroCloud page. Empty fields show an error in
 * signUpErrorView and stop. Otherwise a non-cancelable progress dialog is shown and a
 * CloudSyncTask with the entered credentials runs on the app renderer.
 */
package com.ralderia.home.cloud2;

import android.app.ProgressDialog;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class LoginClickListener implements View.OnClickListener
{
    final ZalteroCloud page;

    LoginClickListener(ZalteroCloud page)
    {
        this.page = page;
    }

    public void onClick(View v)
    {
        page.hideKeyboard();
        String name = page.emailInput.getText().toString();
        String pass = page.passwordInput.getText().toString();
        // The check stops here with the error shown in the sign-up view, not the sign-in view, so
        // nothing is sent.
        if (name == null || pass == null || name.length() == 0 || pass.length() == 0) {
            page.signUpErrorView.setText(AppInstance.getInstance().getContext().getString(R.string.cloud_foxitcloud_password_err));
            page.signUpErrorView.setVisibility(View.VISIBLE);
            return;
        }
        // Stored on the page so whichever handler receives the task's result can dismiss it.
        page.progressDialog = new ProgressDialog(AppInstance.getInstance().getHomeModule().getActivity());
        page.progressDialog.setCancelable(false);
        page.progressDialog.setIndeterminate(false);
        page.progressDialog.setMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauth));
        page.progressDialog.show();
        // Unlike the sign-in path, the e-mail is not saved here, whatever the remember-me flag is.
        Runnable runnable = new CloudSyncTask(page, name, pass);
        AppInstance.getInstance().getRenderer().execute(runnable, false);
    }
}
