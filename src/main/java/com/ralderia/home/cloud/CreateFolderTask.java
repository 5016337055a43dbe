/*
 * Worker job that asks the current server's account to create the named folder inside
 * currentFolder, then posts the returned code as what to the module's fileHandler.
 */
package com.ralderia.home.cloud;

import android.os.Message;

class CreateFolderTask implements Runnable {
	private String name;
	private int result;
	final CloudHomeModule owner;
	public CreateFolderTask(CloudHomeModule parent,String foldername) {
		owner = parent;
		name = foldername;
	}

	@Override
	public void run() {
		result = owner.currentServer.account.createFolder(owner.currentServer, owner.currentFolder, name);
		Message msg = new Message();
		msg.what = result;
		owner.fileHandler.sendMessage(msg);
	}	
}
