/*
 * Watches the sign-in WebView for the redirect to the local callback URL and pulls the
 * authorization code from it. It starts one AuthTask per distinct code behind a non-cancelable
 * progress dialog. On an SSL error it shows a warning dialog whose cancel button reports failure
 * code 1 to the manager's callback.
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

class AuthWebViewClient extends WebViewClient {

	final GoogleDriveCloud manager;

	AuthWebViewClient(GoogleDriveCloud manager) {
		this.manager = manager;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// the authorization code arrives on the local callback url
		if (url.startsWith("http://localhost:8080")) {
			String code = url.substring(url.indexOf("code=") + 5);
			// onPageFinished can fire again for the same url; comparing with the last code starts
			// only one AuthTask per code. rootPath must not be null here.
			if (!manager.rootPath.contentEquals(code)) {
				manager.progressDialog = new ProgressDialog(AppInstance.getInstance().getHomeModule().getActivity());
				manager.progressDialog.setCancelable(false);
				manager.progressDialog.setIndeterminate(false);
				manager.progressDialog.setMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauth));
				manager.progressDialog.show();
				// The container is cleared so the sign-in page is no longer shown while the
				// exchange runs.
				manager.container.removeAllViews();
				AppInstance.getInstance().getThreadManager().execute(new AuthTask(manager, code), false);
			}
			manager.rootPath = code;
		}
	}
	
	@Override
	public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error)  
	{
		// The default WebViewClient handling cancels the load, so the page stops before the
		// warning appears.
		super.onReceivedSslError(view, handler, error);
		
		AnnotInputDialog dialog = new AnnotInputDialog(AppInstance.getInstance().getHomeModule().getActivity());
		dialog.setTitle(R.string.cloud_secrity_tip_title);
		dialog.getContentView().setText(R.string.cloud_secrity_tips_content);
		dialog.getInputView().setVisibility(View.GONE);
		dialog.getTipView().setVisibility(View.GONE);

		dialog.getCancelButton().setOnClickListener(new CancelClickListener(this, dialog));
		dialog.show();
	}
}
