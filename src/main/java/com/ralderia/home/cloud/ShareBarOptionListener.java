/*
 * Runs the chosen share option: it closes the chooser, shows a share progress dialog and runs a
 * ShareTask with the selected item. The clicked index goes to ShareTask unchanged, so it must
 * match the order of options built in ShareClickListener.
 */
package com.ralderia.home.cloud;

import android.content.DialogInterface;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class ShareBarOptionListener implements DialogInterface.OnClickListener
{
    final ShareClickListener parent;
    final CloudFileItem item;

    ShareBarOptionListener(ShareClickListener p, CloudFileItem i)
    {
        parent = p;
        item = i;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which)
    {
        dialog.cancel();

        parent.host.popupProgressDialog(R.string.cloud_share);

        AppInstance.getInstance().getRenderer().execute(new ShareTask(parent.host, which, item), true);
    }
}
