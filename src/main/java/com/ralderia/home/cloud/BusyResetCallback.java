/*
 * Clears CloudHomeModule.uploadDialogShown on dismiss, so the flag reads false once the dialog is
 * gone.
 */
package com.ralderia.home.cloud;

import com.ralderia.view.dialog.base.DialogDismissListener;

class BusyResetCallback implements DialogDismissListener {
	final CloudHomeModule owner;
	BusyResetCallback(CloudHomeModule parent){
		owner = parent;
	}
	@Override
	public void onDismiss() {
		owner.uploadDialogShown = false;
	}
	
}
