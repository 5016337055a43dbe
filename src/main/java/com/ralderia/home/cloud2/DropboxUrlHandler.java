/*
 * Handles the result of the Dropbox request-token step on the UI thread. It first dismisses the
 * flow's progress dialog. For code 0 it builds a web login page whose WebView, driven by a
 * DropboxWebAuthClient, loads the authorize address with flow.requestToken appended, and puts that
 * page into flow.layout. Any other code only shows a failure message.
 */
package com.ralderia.home.cloud2;

import com.ralderia.home.cloud.CloudUtil;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.view.HM_ProgressWebView;

class DropboxUrlHandler extends Handler
{
    final DropboxService flow;

    DropboxUrlHandler(DropboxService flow)
    {
        this.flow = flow;
    }

    @Override
    public void handleMessage(Message msg)
    {
        int result = msg.what;
        // Dismissing can throw IllegalArgumentException when the dialog's window is detached; it
        // is only logged so the result is still handled.
        try {
            flow.progressDialog.dismiss();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (result == 0)
        {
            View layout = View.inflate(AppInstance.getInstance().getContext(), R.layout._30500_cloud_weblogin, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            // Clearing all cookies keeps an earlier web session from being reused on the login
            // page.
            CookieManager.getInstance().removeAllCookie();
            // Resetting pathPrefix from "finish" lets DropboxWebAuthClient start the token save
            // again when this new login completes.
            flow.pathPrefix = "";
            HM_ProgressWebView webView = (HM_ProgressWebView)layout.findViewById(R.id.webview);
            webView.requestFocus();
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // The client keeps this handler so it can reach the shared flow state when pages
            // finish loading.
            WebViewClient client = new DropboxWebAuthClient(this);
            webView.setWebViewClient(client);
            String str = CloudUtil.serverUrl("Dropbox", "https://www.dropbox.com/1/oauth/authorize?oauth_token=");
            // The full address is the server prefix for Dropbox followed directly by the request
            // token obtained earlier.
            webView.loadUrl((new StringBuilder(String.valueOf(str))).append(flow.requestToken).toString());
            // Earlier content of the layout is removed so the login page is its only child.
            flow.layout.removeAllViews();
            flow.layout.addView(layout);
        } else {
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_getauthaddrfailed));
        }
    }
}
