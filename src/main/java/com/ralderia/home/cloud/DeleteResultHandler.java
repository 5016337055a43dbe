/*
 * Hides the progress, then reports a delete result from what. A positive code shows the failure
 * text; zero or a negative code shows success and refreshes the file list.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class DeleteResultHandler extends Handler {
	final CloudHomeModule owner;
	DeleteResultHandler(CloudHomeModule parent){
		owner = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		int result = msg.what;
		// An IllegalArgumentException from dismissProgress is printed and ignored, so the result
		// message still appears.
		try {
			owner.dismissProgress();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		if (result > 0)
			AppInstance.getInstance().getPanelManager()
					.showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_deletefailed));
		else {
			AppInstance.getInstance().getPanelManager()
					.showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_deletesuccess));
			owner.refreshFiles();
		}
	}
}
