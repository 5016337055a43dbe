/*
 * Dismisses the SSL tip dialog when its button is pressed and passes result code 1 to the cloud's
 * callback, a non-zero code that AuthResultHandler also treats as failure.
 */
package com.ralderia.home.cloud2;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

class SslTipClickListener implements View.OnClickListener {

    final KuaiPanWebViewClient client;

    final AnnotInputDialog dialog;

    SslTipClickListener(KuaiPanWebViewClient client, AnnotInputDialog dialog) {
        this.client = client;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.client.authHolder.cloud.callback.onResult(1);
    }
}
