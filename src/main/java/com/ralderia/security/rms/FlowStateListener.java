/*
 * Turns flow status updates into UI. The state decides whether the progress dialog is shown with
 * the status message, dismissed, or dismissed with the message shown through the panel manager for
 * 6000. An Encrypted signal then opens the policy viewer.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;

class FlowStateListener implements TaskCallback {
	final RmsManager owner;

	FlowStateListener(RmsManager owner) {
		this.owner = owner;
	}

	@Override
	public void onTaskUpdate(FlowStatus status) {
		switch (status.getState()) {
			case Starting:
			case Running: {
				this.owner.showProgressDialog(status.getMessage());
				break;
			}
			case Completed:
			case Cancelled: {
				this.owner.dismissProgress();
				break;
			}
			case Faulted: {
				this.owner.dismissProgress();
				AppInstance.getInstance().getPanelManager()
						.showMessage(status.getMessage(), 6000);
				break;
			}
			default:
				break;
		}

		// This runs after the state switch, so for a Completed Encrypted update dismissProgress is
		// called before showPolicyViewer. None and Decrypted do nothing here.
		switch (status.getSignal()) {
			case Encrypted: {
				this.owner.getFlows().showPolicyViewer();
				break;
			}
			default:
				break;
		}
	}
}
