/*
 * Handles activity events for the URL download view and treats a first press of the back key as a
 * cancel. The cancel stops the transfer, clears the shared counters and progress bar, posts a UI
 * reset and reports an unsuccessful finish to the owner's listener.
 */
package com.ralderia.read.urldownload;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;

class BackKeyListener extends DefaultActivityListener {
	final UrlDownloadManager owner;


	BackKeyListener(UrlDownloadManager manager){
		owner = manager;
	}
	@Override
	public boolean onBeforeClose(Activity activity) {
		return true;
	}
	
	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		// A repeat count of zero limits this to the first down event, so holding the key does not
		// report the finish more than once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			// Setting cancelled lets a ConnectThread still probing the server stop before it
			// starts a DownloadThread.
			owner.cancelled = true;
			owner.stopDownload();
			owner.downloading = false;
			UrlDownloadManager.downloadedBytes = 0;
			owner.progressBar.setProgress(0);
			AppInstance.getInstance().getRenderer().getHandler()
					.post(new ResetProgressRunnable(this));
			owner.listener.onFinished(false, null, null, null);
		} 
		return false;
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

}
