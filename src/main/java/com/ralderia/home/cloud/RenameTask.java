/*
 * Worker job that renames the item on the current server through its account, then posts the
 * returned code as what to the module's serverHandler.
 */
package com.ralderia.home.cloud;

import android.os.Message;

class RenameTask implements Runnable {
	private CloudFileItem item;
	private int result;
	private String name;
	final CloudHomeModule owner;
	public RenameTask(CloudHomeModule parent,String newname, CloudFileItem file) {
		owner = parent;
		name = newname;
		item = file;
	}

	@Override
	public void run() {
		result = owner.currentServer.account.renameFile(owner.currentServer, item, name);
		Message msg = new Message();
		msg.what = result;
		owner.serverHandler.sendMessage(msg);
	}

}
