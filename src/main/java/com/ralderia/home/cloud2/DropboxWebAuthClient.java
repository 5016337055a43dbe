/*
 * Follows the Dropbox web login page and detects completion when a finished page's URL starts with
 * the authorize_submit address. On the first such page it shows a non-cancelable progress dialog
 * and runs a SaveDropboxTokenTask on the app renderer. flow.pathPrefix is set to "finish" as a
 * once-only marker, which DropboxUrlHandler resets to "" before each login. SSL errors open a
 * warning dialog whose OK button reports 1 to the flow's callback.
 */
package com.ralderia.home.cloud2;

import com.ralderia.home.cloud.CloudUtil;
import android.app.ProgressDialog;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.view.dialog.AnnotInputDialog;

class DropboxWebAuthClient extends WebViewClient
{
    final DropboxUrlHandler handler;

    DropboxWebAuthClient(DropboxUrlHandler handler2)
    {
        this.handler = handler2;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // Every finished URL is logged, which helps when tracing the redirect sequence.
        Logger.log("webview url", url);
        String urlPrefix = CloudUtil.serverUrl("Dropbox", "https://www.dropbox.com/1/oauth/authorize_submit");
        if (url.startsWith(urlPrefix)) {
            // A page that finishes more than once, or a later page with the same prefix, does not
            // start a second token save while the marker is "finish".
            if (!handler.flow.pathPrefix.contentEquals("finish")) {
                handler.flow.progressDialog = new ProgressDialog(AppInstance.getInstance().getHomeModule().getActivity());
                handler.flow.progressDialog.setCancelable(false);
                handler.flow.progressDialog.setIndeterminate(false);
                handler.flow.progressDialog.setMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauth));
                handler.flow.progressDialog.show();
                // The task exchanges the authorized request token and stores the account; its
                // result goes to flow.resultHandler.
                Runnable runnable = new SaveDropboxTokenTask(handler.flow);
                AppInstance.getInstance().getRenderer().execute(runnable, false);
            }
            // The marker is set after the check, so only the first matching page starts the save.
            handler.flow.pathPrefix = "finish";
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // super runs first, keeping the WebView's default SSL error handling before the warning is
        // shown.
        super.onReceivedSslError(view, handler, error);

        AnnotInputDialog sslDg = new AnnotInputDialog(AppInstance.getInstance().getHomeModule().getActivity());
        sslDg.setTitle(R.string.cloud_secrity_tip_title);
        sslDg.getMessageView().setText(R.string.cloud_secrity_tips_content);
        sslDg.getEditView().setVisibility(View.GONE);
        sslDg.getExtraView().setVisibility(View.GONE);

        // OK dismisses the dialog and, through DropboxSslCloseListener, reports code 1 to
        // handler.flow.callback.
        sslDg.getOkButton().setOnClickListener(new DropboxSslCloseListener(this, sslDg));
        sslDg.show();
    }
}
