/*
 * Closes the DownloadAllRunnable panel's progress dialog, then refreshes that panel's files.
 */
package com.ralderia.home.cloud;

class DismissAndRefreshTask implements Runnable {
	final DownloadAllRunnable owner;
	DismissAndRefreshTask(DownloadAllRunnable parent){
		owner = parent;
	}
	@Override
	public void run() {
		owner.panel.progressDialog.dismiss();
		owner.panel.refreshFiles();
	}
}
