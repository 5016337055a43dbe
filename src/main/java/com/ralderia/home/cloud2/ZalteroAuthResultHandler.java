/*
 * Handles an authorization result for a BoxCloudService on the thread that owns this Handler. It
 * closes the page's progress dialog, shows a success text for code 0 or a failure text otherwise,
 * and always passes the code on to page.loginCallback.
 */
package com.ralderia.home.cloud2;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class ZalteroAuthResultHandler extends Handler
{
    final BoxCloudService page;

    ZalteroAuthResultHandler(BoxCloudService page)
    {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Dismissing can throw IllegalArgumentException when the dialog's window is detached; it
        // is only logged so the message and callback still run.
        try {
            page.progressDialog.dismiss();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (msg.what == 0) {
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauthsuccess));
        }
        else {
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauthfailed));
        }
        page.loginCallback.onResult(msg.what);
    }
}
