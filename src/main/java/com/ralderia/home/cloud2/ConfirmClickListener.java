/*
 * Click handler for an annotation input dialog: it dismisses the dialog, then reports result code
 * 1 through the listener of the host's owner.
 */
package com.ralderia.home.cloud2;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * Closes the dialog and reports result 1 to the listener
 */
class ConfirmClickListener implements View.OnClickListener
{
    final AnnotInputDialog dialog;
    final OneDriveAuthClient host;

    ConfirmClickListener(OneDriveAuthClient host, AnnotInputDialog dialog)
    {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        host.owner.listener.onAuthResult(1);
    }
}
