/*
 * Cancel-button handler for the remove-protection confirmation; it only dismisses the dialog, so
 * no removal event is sent and no progress dialog appears.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

class CancelClickListener implements View.OnClickListener {
	final RemoveEncryptionMenuListener parent;
	final AnnotInputDialog dialog;

	CancelClickListener(
			RemoveEncryptionMenuListener menuListener,
			AnnotInputDialog inputDialog) {
		this.parent = menuListener;
		this.dialog = inputDialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
