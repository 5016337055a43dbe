/*
 * Clears ShareHelper.dialogShowing when the share dialog is cancelled by back or an outside touch,
 * so shareByEmail accepts new requests again.
 */
package com.ralderia.app.recent;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener
{
    final ShareHelper shareHelper;
    
    ShareCancelListener(ShareHelper shareHelper)
    {
        this.shareHelper = shareHelper;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        shareHelper.dialogShowing = false;
    }
}
