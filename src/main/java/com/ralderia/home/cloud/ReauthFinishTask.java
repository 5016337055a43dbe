/*
 * Sets viewMode to 1 directly, then shows the account's login view in fileBrowserContainer with a
 * ReauthCallback.
 */
package com.ralderia.home.cloud;

class ReauthFinishTask implements Runnable {
	final ReauthTask task;
	ReauthFinishTask(ReauthTask parent){
		task = parent;
	}
	@Override
	public void run() {
		task.owner.viewMode = 1;
		task.account.account.showLoginView(task.owner.fileBrowserContainer,new ReauthCallback(this));
	}
}
