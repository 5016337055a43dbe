/*
 * Handles a sign-up result for the ZalteroCloud page: it dismisses the page's progress dialog,
 * then code 0 switches to the sign-in view and any other code shows page.lastErrorMessage in
 * signUpErrorView.
 */
package com.ralderia.home.cloud2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoginErrorHandler extends Handler
{
    final ZalteroCloud page;

    LoginErrorHandler(ZalteroCloud page)
    {
        this.page = page;
    }

    public void handleMessage(Message msg)
    {
        try {
            page.progressDialog.dismiss();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The error text is whatever lastErrorMessage holds when this message runs.
        if (msg.what == 0) {
            page.showSignInView();
        } else {
            page.signUpErrorView.setText(page.lastErrorMessage);
            page.signUpErrorView.setVisibility(View.VISIBLE);
        }
    }
}
