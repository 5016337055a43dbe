/*
 * CloudConnector stub: login always returns null, and logout only clears isDownloading on the
 * DownloadAllRunnable's panel.
 */
package com.ralderia.home.cloud;

class CloudAuthCallback implements CloudConnector {
	final DownloadAllRunnable holder;
	CloudAuthCallback(DownloadAllRunnable owner){
		holder = owner;
	}
	@Override
	public CloudEntry login(String refresh, String user) {
		return null;
	}

	@Override
	public void logout() {
		holder.panel.isDownloading = false;
	}

}
