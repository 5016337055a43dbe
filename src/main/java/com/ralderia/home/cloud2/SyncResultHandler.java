/*
 * Shows the result of a reading-sync run as a panel message: the success text for code 0 and the
 * failure text for any other code.
 */
package com.ralderia.home.cloud2;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class SyncResultHandler extends Handler
{
    final ZalteroCloud page;

    SyncResultHandler(ZalteroCloud page)
    {
        this.page = page;
    }

    public void handleMessage(Message msg)
    {
        // Only 0 counts as success; every other code shows the failure text.
        if (msg.what == 0) {
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_synreadingsuccess));
        } else {
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_synreadingfailed));
        }
    }
}
