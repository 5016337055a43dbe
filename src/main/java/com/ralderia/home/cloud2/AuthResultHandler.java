/*
 * Reports the outcome of the account-saving step on the main thread. It dismisses the progress
 * dialog kept on the shared cloud object, shows a success message when message.what is 0 and a
 * failure message otherwise, then hands that same code to the cloud's callback.
 */
package com.ralderia.home.cloud2;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class AuthResultHandler extends Handler {

    final KuaiPanCloud cloud;

    AuthResultHandler(KuaiPanCloud holder) {
        this.cloud = holder;
    }

    @Override
    public void handleMessage(Message message) {

        // If the dialog is no longer attached to a window, dismiss throws; catching it lets the
        // message and callback still run.
        try {
            cloud.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (message.what == 0) {
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext()
                    .getString(R.string.cloud_confirmauthsuccess));
        } else {
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext()
                    .getString(R.string.cloud_confirmauthfailed));
        }
        this.cloud.callback.onResult(message.what);
    }
}
