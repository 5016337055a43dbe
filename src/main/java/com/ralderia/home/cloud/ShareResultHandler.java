/*
 * Finishes a share request by hiding progress. With no url it shows a failure. Otherwise it shows
 * success and treats what as the chosen option: 0 sends a share message with subject and text, and
 * 1 puts the link on the clipboard.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class ShareResultHandler extends Handler {
	final CloudHomeModule owner;
	ShareResultHandler(CloudHomeModule parent){
		owner = parent;
	}
	@Override
	public void handleMessage(Message msg) {
		// Expects the message ShareTask builds: the url under "url" in the data bundle, the item
		// in obj and the option index in what.
		String url = (String) msg.getData().getCharSequence("url");
		CloudFileItem item = (CloudFileItem) msg.obj;
		int result = msg.what;
		try {
			owner.dismissProgress();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		if (url == null)
			AppInstance.getInstance().getPanelManager()
					.showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_sharefailed));
		else {
			AppInstance.getInstance().getPanelManager()
					.showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_sharesuccess));
			if (result == 0) {
				// Example: a currentServer fileName of "u1" gives the subject "u1 share."
				String subject = owner.currentServer.fileName
						+ " share.";
				String text = "Hi, Here's a link to \"" + item.displayName
						+ "\" in my "+ owner.currentServer.account
						.getDisplayName() + ":" + url;
				AppInstance.getInstance().getConfigManager().share(	AppInstance.getInstance().getHomeModule().getActivity(),
						null, null, null, null, subject, text);
			} else if (result == 1) {
				@SuppressWarnings("deprecation")
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) AppInstance.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(url);
			}
		}

	}
	

}
