/*
 * Receives the result of requestInfo for a document's descriptor path. Whether or not it
 * succeeded, it posts FileDescriptorRefreshTask to the UI thread, and it skips this when the home
 * activity is null.
 */
package com.ralderia.home.browser;

import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.ThumbnailCallback;

class FileDescriptorCallback implements ThumbnailCallback {

	final DocumentLoadListener parent;

	FileDescriptorCallback(DocumentLoadListener parent) {
		this.parent = parent;
	}

	@Override
	public void onThumbnailLoaded(boolean succeed, String path) {
		if (AppInstance.getInstance().getHomeModule().getActivity() != null) {
			AppInstance.getInstance().getHomeModule().getActivity().runOnUiThread(new FileDescriptorRefreshTask(this));
		}
	}
}
