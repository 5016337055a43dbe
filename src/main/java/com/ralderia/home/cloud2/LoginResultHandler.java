/*
 * Handles a sign-in result for the ZalteroCloud page after dismissing its progress dialog. Code 0
 * shows success and reports to hostPanel. Code 15 keeps the user on the page with a password
 * error, and any other code shows failure and reports to hostPanel.
 */
package com.ralderia.home.cloud2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class LoginResultHandler extends Handler
{
    final ZalteroCloud page;

    LoginResultHandler(ZalteroCloud page)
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
        // On success the code 0 is forwarded, so hostPanel learns that sign-in completed.
        if (msg.what == 0) {
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauthsuccess));
            page.hostPanel.onResult(msg.what);
        }
        else if (msg.what == 15) {
            page.signInErrorView.setText(AppInstance.getInstance().getContext().getString(R.string.cloud_foxitcloud_password_err));
            page.signInErrorView.setVisibility(View.VISIBLE);
        } else {
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauthfailed));
            page.hostPanel.onResult(msg.what);
        }
    }
}
