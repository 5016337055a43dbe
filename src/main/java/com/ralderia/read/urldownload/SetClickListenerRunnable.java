package com.ralderia.read.urldownload;

import com.ralderia.app.common.BackgroundTask;

/**
 * Posted to the UI thread to attach a RestartClickListener to the back arrow. It carries the task
 * listener that the click will tell of the cancel.
 */
class SetClickListenerRunnable implements Runnable{
	final UrlDownloadManager owner;

	final BackgroundTask listener;

	SetClickListenerRunnable(UrlDownloadManager manager, BackgroundTask listener){
		owner = manager;
		this.listener = listener;
	}
	@Override
	public void run() {
		owner.backArrow.setOnClickListener(new RestartClickListener(SetClickListenerRunnable.this));
	}
}
