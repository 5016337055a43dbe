/*
 * On dismiss, sets cancelRequested back to false so the next item action can open its dialog.
 */
package com.ralderia.home.cloud;

import android.content.DialogInterface;

class MenuDismissListener implements DialogInterface.OnDismissListener {
	final CloudHomeModule owner;
	MenuDismissListener(CloudHomeModule parent){
		owner = parent;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.cancelRequested = false;
	}
}
