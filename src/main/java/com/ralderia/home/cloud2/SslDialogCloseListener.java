/*
 * Closes the SSL warning dialog opened by DropboxPageClient and reports code 1 to the login
 * callback of that client's BoxCloudService page.
 */
package com.ralderia.home.cloud2;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

class SslDialogCloseListener implements View.OnClickListener
{
    final DropboxPageClient webClient;
    final AnnotInputDialog dialog;

    SslDialogCloseListener(DropboxPageClient client, AnnotInputDialog dlg)
    {
        this.webClient = client;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        webClient.page.loginCallback.onResult(1);
    }
}
