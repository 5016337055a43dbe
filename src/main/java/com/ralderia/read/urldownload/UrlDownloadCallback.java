package com.ralderia.read.urldownload;

import android.content.Intent;
import android.view.View;

import com.ralderia.app.common.BackgroundTask;

/**
 * Declares what a host provides for URL downloads: recognizing a URL intent, readiness, reading
 * extras, the view, starting a download and receiving a result.
 */
public interface UrlDownloadCallback {
	
	boolean isUrlIntent(Intent intent);
	boolean isReady();
	String getExtra(Intent intent, String key);
	View getView();
	void startDownload(Intent intent, String url, BackgroundTask<Object, Void, Void> listener);
	void onResult(Object args);
}
