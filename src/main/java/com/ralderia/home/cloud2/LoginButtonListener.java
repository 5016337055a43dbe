/*
 * Handles the sign-in button on the ZalteroCloud page. Empty fields show an error in
 * signInErrorView and stop. Otherwise the e-mail may be saved, a non-cancelable progress dialog is
 * shown, and a TokenSaveTask with the credentials runs on the app renderer.
 */
package com.ralderia.home.cloud2;

import android.app.ProgressDialog;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.CryptoContext;

class LoginButtonListener implements View.OnClickListener
{
    final ZalteroCloud page;

    LoginButtonListener(ZalteroCloud page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View v)
    {
        page.hideKeyboard();
        String name = page.emailInput.getText().toString();
        String pass = page.passwordInput.getText().toString();
        // An empty e-mail or password shows the error text and returns before anything is stored
        // or sent.
        if (name == null || pass == null || name.length() == 0 || pass.length() == 0) {
            page.signInErrorView.setText(AppInstance.getInstance().getContext().getString(R.string.cloud_foxitcloud_password_err));
            page.signInErrorView.setVisibility(View.VISIBLE);
            return;
        }
        // remember the entered e-mail when "remember me" is on
        if (page.enabled) {
            // The e-mail goes into the cache store under CryptoContext.EMAIL_KEY in the preference
            // named by CryptoContext.getPrefName().
            AppInstance.getInstance().getCacheStore().putString(CryptoContext.getPrefName(), CryptoContext.EMAIL_KEY, name);
        }
        // The dialog is kept on the page so the result handler can dismiss it when the task
        // reports back.
        page.progressDialog = new ProgressDialog(AppInstance.getInstance().getHomeModule().getActivity());
        page.progressDialog.setCancelable(false);
        page.progressDialog.setIndeterminate(false);
        page.progressDialog.setMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauth));
        page.progressDialog.show();
        // The task receives the page, so it can post its result to the page's handlers.
        Runnable runnable = new TokenSaveTask(page, name, pass);
        AppInstance.getInstance().getRenderer().execute(runnable, false);
    }
}
