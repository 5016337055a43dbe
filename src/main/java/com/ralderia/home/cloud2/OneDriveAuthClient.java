/*
 * Watches the OneDrive sign-in web view. When a finished page's URL carries the authorization
 * code, it shows a progress dialog, clears the login view and hands the code to ServerSaveTask on
 * the renderer. On a certificate error it shows a notice with only an OK button.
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

class OneDriveAuthClient extends WebViewClient {
	final OneDriveAccount owner;
	
	OneDriveAuthClient(OneDriveAccount owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (url != null) {
			// the authorization code is returned in the redirect URL
			if (url.contains("code=") && url.contains("&lc")) {
				// The code runs from just after "code=" up to "&lc", so "...?code=M12&lc=1033"
				// yields "M12".
				String num = url.substring(url.indexOf("code=") + 5, url.indexOf("&lc"));
				owner.progressDialog = new ProgressDialog(AppInstance.getInstance().getHomeModule().getActivity());
				owner.progressDialog.setCancelable(false);
				owner.progressDialog.setIndeterminate(false);
				owner.progressDialog.setMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauth));
				owner.progressDialog.show();
				owner.container.removeAllViews();
				AppInstance.getInstance().getRenderer().execute(new ServerSaveTask(owner, num), false);
			}
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// The base implementation cancels the load before the notice is shown.
		super.onReceivedSslError(view, handler, error);
		AnnotInputDialog dlg = new AnnotInputDialog(AppInstance.getInstance().getHomeModule().getActivity());
		dlg.setTitle(R.string.cloud_secrity_tip_title);
		dlg.getContentText().setText(R.string.cloud_secrity_tips_content);
		dlg.getInputView().setVisibility(View.GONE);
		dlg.getCancelButton().setVisibility(View.GONE);
		dlg.getOkButton().setOnClickListener(new ConfirmClickListener(this, dlg));
		dlg.show();
	}
}
