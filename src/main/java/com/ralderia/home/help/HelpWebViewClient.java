/*
 * Handles link taps in the quick guide web view. The web view never navigates itself, and each
 * link that is not a tel link opens through an app chooser.
 */
package com.ralderia.home.help;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralderia.app.AppInstance;

class HelpWebViewClient extends WebViewClient {
	
	final HelpPanel helpPanel;
	
	HelpWebViewClient(HelpPanel tempPanel){
		helpPanel = tempPanel;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// tel links are swallowed, any other link opens in an external app
		if (url != null && !"tel".equals(url.substring(0, 3))) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			AppInstance.getInstance().getHomeModule().getActivity().startActivity(Intent.createChooser(intent, ""));
		}
		// Returning true for every URL, tel links included, stops the web view from loading it.
		return true;
	}
}
