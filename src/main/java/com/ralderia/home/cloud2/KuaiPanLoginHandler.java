/*
 * Handles the result code of the KuaiPan request-token fetch on the handler's thread. It first
 * closes the cloud's progress dialog; on code 0 it swaps the cloud's container for a web sign-in
 * page loaded with the authorise URL plus cloud.requestToken, and on any other code shows a
 * failure message. Once that page reports authorisation, KuaiPanWebViewClient goes on to save the
 * account.
 */
package com.ralderia.home.cloud2;

import com.ralderia.home.cloud.CloudUtil;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;

import com.ralderia.app.AppInstance;
import com.ralderia.home.view.HM_ProgressWebView;

class KuaiPanLoginHandler extends Handler {
    final KuaiPanCloud cloud;

    KuaiPanLoginHandler(KuaiPanCloud cloud) {
        super();
        this.cloud = cloud;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        // dismiss can throw IllegalArgumentException when the dialog's window is already gone;
        // catching it lets the result still be handled.
        try {
            cloud.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (what == 0) {
            LayoutInflater inflater = LayoutInflater.from(AppInstance.getInstance().getHomeModule().getActivity());
            View baiduControlUI = inflater.inflate(com.Zaltero.Mobile.PDF.pad.R.layout._30500_cloud_weblogin, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            baiduControlUI.setLayoutParams(params);
            // Clears every WebView cookie, so the sign-in page opens without an earlier session.
            CookieManager.getInstance().removeAllCookie();

            HM_ProgressWebView webView = (HM_ProgressWebView) baiduControlUI.findViewById(com.Zaltero.Mobile.PDF.pad.R.id.webview);
            webView.requestFocus();
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);// 显示放大缩小 controler
            webView.getSettings().setJavaScriptEnabled(true);

            KuaiPanWebViewClient client = new KuaiPanWebViewClient(this);
            webView.setWebViewClient(client);

            // serverUrl may swap the scheme and host for the "KuaiPan server" setting; the token
            // is appended afterwards, so it stays at the end.
            webView.loadUrl(CloudUtil.serverUrl("KuaiPan", "https://www.kuaipan.cn/api.php?ac=open&op=authorise&oauth_token=") + cloud.requestToken);

            // Earlier contents are removed first, so the container holds only the sign-in page.
            cloud.container.removeAllViews();
            cloud.container.addView(baiduControlUI);
        } else {
            AppInstance.getInstance().getPanelManager().showMessage(AppInstance.getInstance().getContext().getString(com.Zaltero.Mobile.PDF.pad.R.string.cloud_getauthaddrfailed));
        }
    }

}
