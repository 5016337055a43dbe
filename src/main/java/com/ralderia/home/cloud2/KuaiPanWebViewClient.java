/*
 * Watches the authorisation web page and starts saving the account once the user confirms. When a
 * page whose URL contains "op=authorisecheck" finishes loading, it shows a non-cancelable progress
 * dialog and queues a SaveAccountTask on the renderer. That task reports back through the cloud's
 * fallback handler. On an SSL error, the load is left to the default handling, and a one-button
 * tip dialog is shown whose click goes to SslTipClickListener.
 */
package com.ralderia.home.cloud2;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.AnnotInputDialog;

class KuaiPanWebViewClient extends WebViewClient {

    final KuaiPanLoginHandler authHolder;

    KuaiPanWebViewClient(KuaiPanLoginHandler holder) {
        this.authHolder = holder;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (url.contains("op=authorisecheck")) {
            // The dialog is stored on the shared cloud object so that AuthResultHandler can
            // dismiss it when the result arrives.
            this.authHolder.cloud.progressDialog = new ProgressDialog(AppInstance.getInstance().getHomeModule().getActivity());
            this.authHolder.cloud.progressDialog.setCancelable(false);
            this.authHolder.cloud.progressDialog.setIndeterminate(false);
            this.authHolder.cloud.progressDialog.setMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauth));
            this.authHolder.cloud.progressDialog.show();

            // The token exchange runs as a task rather than inside this page callback, and its
            // result comes back as a message.
            AppInstance.getInstance().getRenderer().execute(new SaveAccountTask(this.authHolder.cloud), false);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient implementation cancels the load, so the page does not continue
        // after this point.
        super.onReceivedSslError(view, handler, error);

        AnnotInputDialog ttsTipdialog = new AnnotInputDialog(AppInstance.getInstance().getHomeModule().getActivity());
        ttsTipdialog.setTitle(R.string.cloud_secrity_tip_title);
        ttsTipdialog.getMessageView().setText(R.string.cloud_secrity_tips_content);
        // The input field and negative button are hidden, leaving only the positive button, which
        // dismisses the dialog and reports failure.
        ttsTipdialog.getEditView().setVisibility(View.GONE);
        ttsTipdialog.getNegativeButton().setVisibility(View.GONE);
        ttsTipdialog.getPositiveButton().setOnClickListener(new SslTipClickListener(this, ttsTipdialog));
        ttsTipdialog.show();
    }
}
