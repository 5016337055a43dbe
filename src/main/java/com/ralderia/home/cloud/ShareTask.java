/*
 * Worker job that fetches a shared link for the item from the current server. It posts the result
 * to downloadHandler with the link in the bundle under "url", the menu index in what and the item
 * in obj.
 */
package com.ralderia.home.cloud;

import android.os.Bundle;
import android.os.Message;

class ShareTask implements Runnable {
	private CloudFileItem item;
	private int menuIndex;
	private String url;
	final CloudHomeModule owner;
	public ShareTask(CloudHomeModule parent,int index, CloudFileItem file) {
		owner = parent;
		menuIndex = index;
		item = file;
	}

	@Override
	public void run() {
		url = owner.currentServer.account.getSharedLink(owner.currentServer, item);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putCharSequence("url", url);
		msg.what = menuIndex;
		msg.obj = item;
		msg.setData(bundle);
		owner.downloadHandler.sendMessage(msg);
	}
	
}
