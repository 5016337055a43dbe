/*
 * Cancels the RMS flows of the given manager whenever the progress dialog it listens to is
 * dismissed.
 */
package com.ralderia.security.rms;

import android.content.DialogInterface;

import com.ralderia.view.dialog.ProgressDialogListener;

class DialogDismissListener implements ProgressDialogListener {
	final RmsManager rmsContext;

	DialogDismissListener(RmsManager rmsContext) {
		this.rmsContext = rmsContext;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		rmsContext.getFlows().cancel();
	}
}
