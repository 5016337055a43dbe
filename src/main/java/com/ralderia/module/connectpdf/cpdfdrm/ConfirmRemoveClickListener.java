/*
 * OK-button handler for the remove-protection confirmation: it closes the dialog, shows the
 * module's progress dialog, then has the module send the remove-protection event, whose completion
 * listener hides that progress dialog.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

class ConfirmRemoveClickListener implements View.OnClickListener {
	final RemoveEncryptionMenuListener parent;
	final AnnotInputDialog dialog;

	ConfirmRemoveClickListener(
			RemoveEncryptionMenuListener menuListener,
			AnnotInputDialog inputDialog) {
		this.parent = menuListener;
		this.dialog = inputDialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.parent.module.showProgressDialog();
		this.parent.module.sendRemoveProtection();
	}
}
