/*
 * Runs on the dialog's worker thread and turns the network state and provider.connect() into a
 * code: -1 for no network, 0 for connected, 1 for a failed connect. It posts that code in arg1 to
 * the given handler.
 */
package com.ralderia.module.sharedreview;

import android.os.Handler;
import android.os.Message;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;

class NetworkCheckRunnable implements Runnable {
    final ShareReviewDialog dialog;
    final Handler handler;

    NetworkCheckRunnable(ShareReviewDialog d, Handler h) {
        dialog = d;
        handler = h;
    }

    @Override
    public void run() {
        int result = 0;

        if (!ClickGuard.isNetworkAvailable(AppInstance.getInstance().getContext()))
            result = -1;
        else
            result = dialog.provider.connect() ? 0 : 1;

        Message message = new Message();
        message.arg1 = result;
        handler.sendMessage(message);
    }
}
