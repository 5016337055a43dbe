/*
 * On dismiss, resets cancelRequested so the item menu and file browser may open another dialog.
 */
package com.ralderia.home.cloud;

import android.content.DialogInterface;

class DeleteDismissListener implements DialogInterface.OnDismissListener {
	final CloudHomeModule owner;
	DeleteDismissListener(CloudHomeModule parent){
		owner = parent;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.cancelRequested = false;
	}
}
