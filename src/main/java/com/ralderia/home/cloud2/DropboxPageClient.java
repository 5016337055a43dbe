/*
 * Watches the BoxCloudService login WebView for the redirect to the local sign-in address and
 * pulls the authorization code out of that URL. For each new code it shows a non-cancelable
 * progress dialog, clears the login container and hands the code to a SaveDropboxAccountTask on
 * the app renderer. page.displayName holds the last code seen, so repeated page-finished events
 * for the same redirect start no second exchange. An SSL error opens a warning dialog whose OK
 * button reports 1 to page.loginCallback.
 */
package com.ralderia.home.cloud2;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.AnnotInputDialog;

import java.util.HashMap;
import java.util.Map;

class DropboxPageClient extends WebViewClient
{
    final BoxCloudService page;
    final View container;

    DropboxPageClient(BoxCloudService page, View container)
    {
        this.page = page;
        this.container = container;
    }

    @Override
    public void onPageFinished(WebView view, final String url)
    {
        String signInUrl = "https://localhost:8080";
        if (url.startsWith(signInUrl)) {
            Map<String,String> args = new HashMap<String,String>();
            // the redirect carries the authorization code after "code="
            int pos = "code=".length();
            // Example: for a redirect ending in ?code=abc, index lands just past "code=", so
            // everything from there to the end of the URL, here abc, becomes the code.
            int index = url.indexOf("code=") + pos;
            String code = url.substring(index);
            args.put("code", code);
            // Only a code that differs from the last one handled starts the token exchange.
            if (!page.displayName.contentEquals(code)) {
                page.progressDialog = new ProgressDialog(AppInstance.getInstance().getHomeModule().getActivity());
                page.progressDialog.setCancelable(false);
                page.progressDialog.setIndeterminate(false);
                page.progressDialog.setMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauth));
                page.progressDialog.show();

                // The container must be a RelativeLayout for this cast to succeed; its child views
                // are cleared once the code has been taken.
                RelativeLayout rl = (RelativeLayout)container;
                rl.removeAllViews();
                Runnable runnable = new SaveDropboxAccountTask(page, code);
                AppInstance.getInstance().getRenderer().execute(runnable, false);
            }
            // The code is stored after the check, so a second finish event with the same code
            // skips the block above.
            page.displayName = code;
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

        // Pressing OK dismisses the dialog and reports code 1 to page.loginCallback through
        // SslDialogCloseListener.
        sslDg.getOkButton().setOnClickListener(new SslDialogCloseListener(this, sslDg));
        sslDg.show();
    }
}
