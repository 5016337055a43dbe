package com.ralderia.read.urldownload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.read.ReadController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the document of an http(s) VIEW intent into the save folder, showing its progress in
 * the download view. ConnectThread sizes the file, DownloadThread fetches it with a byte range
 * (resuming from the offset saved in &lt;saveDir&gt;&lt;threadId&gt;.txt), and the reload button
 * retries through RetryThread. The listener hears onFinished(true) when the file is complete and
 * onFinished(false) when the user goes back.
 */
public class UrlDownloadManager implements UrlDownloadCallback {
	/** Download state shared by the worker threads. */
	static int totalLength;
	static int startPosition;
	static int threadId;
	static int downloadedBytes;
	static int resumePosition;
	static int retryTotalLength;

	final ReadController host;
	View rootView;
	ImageView backArrow;
	TextView fileNameText;
	TextView percentText;
	TextView reloadText;
	ProgressBar progressBar;

	String url;
	String saveDir;
	String downloadDir;
	String fileName;
	String displayName;
	Intent intent;
	BackgroundTask listener;
	BackKeyListener registeredListener;
	DownloadThread downloadThread;

	volatile boolean cancelled;
	volatile boolean downloading;
	int connectResponseCode;
	int downloadResponseCode;
	int retryResponseCode;
	int retryRangeResponseCode;

	public UrlDownloadManager() {
		host = AppInstance.getInstance().getReader();
	}

	@Override
	public boolean isUrlIntent(Intent intent) {
		if (!Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null)
			return false;
		String scheme = intent.getData().getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/** True while a download runs. */
	@Override
	public boolean isReady() {
		return downloading;
	}

	/** The name the document is saved under in the folder key, taken from the URL. */
	@Override
	public String getExtra(Intent intent, String key) {
		Uri uri = intent.getData();
		String name = URLUtil.guessFileName(uri.toString(), null, "application/pdf");
		saveDir = key;
		downloadDir = key;
		fileName = name;
		displayName = name;
		return name;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			Activity activity = host.getFrame().getActivity();
			rootView = LayoutInflater.from(activity).inflate(R.layout._30700_rd_url_download_view, null);
			new InitViewsRunnable(this).run();
		}
		return rootView;
	}

	@Override
	public void startDownload(Intent intent, String url, BackgroundTask<Object, Void, Void> listener) {
		this.intent = intent;
		this.url = intent.getData().toString();
		this.listener = listener;
		File target = new File(url);
		saveDir = target.getParent();
		downloadDir = saveDir;
		fileName = target.getName();
		// A saved offset belongs to an earlier download of this file; without the file there is
		// nothing to resume.
		if (!target.exists())
			new File(saveDir + threadId + ".txt").delete();
		cancelled = false;
		downloading = true;
		downloadedBytes = 0;
		resumePosition = 0;
		new SetClickListenerRunnable(this, listener).run();
		registeredListener = new BackKeyListener(this);
		host.registerActivityEventListener(registeredListener);
		new ConnectThread(this, listener, intent).start();
	}

	/** The reader moves on (1: a file is opened, 2: another URL): the running download stops. */
	@Override
	public void onResult(Object args) {
		cancelled = true;
		stopDownload();
		downloadedBytes = 0;
		host.unregister(registeredListener);
		if (rootView != null)
			AppInstance.getInstance().getRenderer().getHandler().post(new ClearProgressRunnable(this));
	}

	/** Stops the transfer; the bytes written so far are kept and their count saved for a resume. */
	void stopDownload() {
		downloading = false;
		if (saveDir == null || resumePosition <= 0)
			return;
		try (FileOutputStream output = new FileOutputStream(saveDir + threadId + ".txt")) {
			output.write(String.valueOf(resumePosition).getBytes());
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Shows the failure and the reload button. */
	void onDownloadFailed() {
		downloading = false;
		AppInstance.getInstance().getRenderer().getHandler().post(new ShowFailRunnable(this));
	}
}
