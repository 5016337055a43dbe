/*
 * Receives the result code of an authorization attempt on the handler's thread, closes the
 * progress dialog, shows a success or failure message and passes the code on to the manager's
 * callback.
 */
package com.ralderia.home.cloud2;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class AuthHandler extends Handler {

	final GoogleDriveCloud manager;

	AuthHandler(GoogleDriveCloud manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			manager.progressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Only 0 counts as success; AuthTask turns every other outcome into 1.
		if (message.what == 0) {
			AppInstance.getInstance().getPanelManager()
					.showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauthsuccess));
		} else {
			AppInstance.getInstance().getPanelManager()
					.showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_confirmauthfailed));
		}
		manager.callback.onAuthorized(message.what);
	}
}
