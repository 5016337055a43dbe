/*
 * Closes the SSL warning dialog opened by DropboxWebAuthClient and reports code 1 to the
 * DropboxService callback, reached through the client's handler and its flow.
 */
package com.ralderia.home.cloud2;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

class DropboxSslCloseListener implements View.OnClickListener
{
    final DropboxWebAuthClient webClient;
    final AnnotInputDialog dialog;

    DropboxSslCloseListener(DropboxWebAuthClient client, AnnotInputDialog dlg)
    {
        this.webClient = client;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        webClient.handler.flow.callback.onResult(1);
    }
}
