/*
 * Handles the end of a new login. On 0 it reloads the saved servers and refreshes the last one,
 * for example index 2 of three. If none are saved, or on any other result, it returns to view mode
 * 0.
 */
package com.ralderia.home.cloud;

class ReauthCallback implements LoadCallback {
	final ReauthFinishTask parent;
	ReauthCallback(ReauthFinishTask owner){
		parent = owner;
	}
	@Override
	public void onResult(int result) {
		if (result == 0) {
			parent.task.owner.cloudServers = parent.task.owner
					.loadServers();
			if (parent.task.owner.cloudServers.size() > 0) {
				parent.task.owner.refreshServer(parent.task.owner.cloudServers
						.get(parent.task.owner.cloudServers.size() - 1));
			} else
				parent.task.owner.setViewMode(0);
		} else {
			parent.task.owner.setViewMode(0);
		}
	}
}
