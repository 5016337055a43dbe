/*
 * Reopens the owner's encrypt dialog, telling it whether the flows currently hold a policy.
 */
package com.ralderia.security.rms;

class PolicyReloadRunnable implements Runnable {
	final RmsManager owner;

	PolicyReloadRunnable(RmsManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.showEncryptDialog(owner.getFlows().getPolicy() != null);
	}
}
