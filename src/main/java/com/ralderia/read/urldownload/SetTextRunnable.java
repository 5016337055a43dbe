package com.ralderia.read.urldownload;

/**
 * Posted by ConnectThread after a 200 reply to show the manager's display name in the file name
 * label.
 */
class SetTextRunnable implements Runnable{


	final ConnectThread parent;

	SetTextRunnable(ConnectThread connectThread){
		parent = connectThread;
	}
	@Override
	public void run() {
		parent.owner.fileNameText.setText(parent.owner.displayName);
	}
}
