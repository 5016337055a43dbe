/*
 * Probes the owner's URL with a plain GET on a background thread to learn whether it is reachable
 * and how long it is. On a 200 reply it posts the display name to the UI, sizes the progress bar
 * and the target file, stores the length in the manager's static fields and starts a
 * DownloadThread from offset zero. Any other code or exception goes to the owner's
 * onDownloadFailed.
 */
package com.ralderia.read.urldownload;

import android.content.Intent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class ConnectThread extends Thread{


	final UrlDownloadManager owner;
	final BackgroundTask listener;
	final Intent intent;

	ConnectThread(UrlDownloadManager manager, BackgroundTask listener, Intent intent){
		owner = manager;
		this.listener = listener;
		this.intent = intent;

	}

	/**
	 * Resolves name under dir canonically and throws if the result falls outside dir. For example,
	 * a name of "../x" resolves beside dir and fails the prefix test. The added separator stops a
	 * sibling such as "dir-other" from passing.
	 */
	private static File resolveTarget(String dir, String name) throws IOException {
		File base = new File(dir + "/").getCanonicalFile();
		File target = new File(dir + "/" + name).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if (!target.getPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection)new URL(owner.url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setRequestMethod("GET");
			try{
				owner.connectResponseCode = connection.getResponseCode();
			}catch(Exception e){
				owner.onDownloadFailed();
				Logger.error("getResponseCode","eeeeeeeeeeeeeeeeeeee");
				e.printStackTrace();
				return;
			}


			if(owner.connectResponseCode == 200)
			{
				int contentLength = connection.getContentLength();
				AppInstance.getInstance().getRenderer().getHandler()
						.post(new SetTextRunnable(this));
				owner.progressBar.setMax(contentLength);


				// Reserve the full file size before writing
				if((!owner.cancelled)){
					RandomAccessFile randomAccessFile = new RandomAccessFile(resolveTarget(owner.saveDir, owner.fileName), "rwd");
					// getContentLength gives -1 when the length is unknown, and in that case the
					// file is left at its current size.
					if(contentLength >= 0){
						randomAccessFile.setLength(contentLength);
					}
					randomAccessFile.close();
				}
				// Checked again after the file step, so a back-key cancel that arrived meanwhile
				// stops here before any DownloadThread is started.
				if(owner.cancelled){
					return;
				}
				UrlDownloadManager.totalLength = contentLength;
				UrlDownloadManager.startPosition = 0;
				// rangeStart receives threadId, which names the offset file the new thread reads.
				// resumeOffset is 0 and rangeEnd is the content length.
				owner.downloadThread = new DownloadThread(owner, UrlDownloadManager.threadId, UrlDownloadManager.startPosition, UrlDownloadManager.totalLength, owner.saveDir, this.listener, this.intent, owner.downloading);
				owner.downloadThread.start();

			}else{
				owner.onDownloadFailed();
			}
		} catch (Exception exception) {
			owner.onDownloadFailed();
			exception.printStackTrace();
		}

	}
}
