/*
 * Handler that reads a result code from msg.what and closes the account's progress dialog. It then
 * shows a success message for 0 or a failure message for any other code, and passes the same code
 * on to the account's listener.
 */
package com.ralderia.home.cloud2;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

/**
 * The handler to handle authentication successful or failed message
 */
class OneDriveAuthResultHandler extends Handler
{
    final OneDriveAccount controller;

    OneDriveAuthResultHandler(OneDriveAccount controller)
    {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // A failed dismiss is only logged, so the message and the listener callback still run.
        try
        {
            controller.progressDialog.dismiss();
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        // 0 means success
        if (msg.what == 0)
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauthsuccess));
        else
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauthfailed));
        controller.listener.onAuthResult(msg.what);
    }
}
