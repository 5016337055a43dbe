/*
 * Cancel button of the rename dialog: hides the keyboard and closes the dialog without saving the
 * name.
 */
package com.ralderia.read.bookmark;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

class RenameCancelListener implements View.OnClickListener {
	final BookmarkItemListener owner;
	final AnnotInputDialog dialog;

	RenameCancelListener(BookmarkItemListener owner, AnnotInputDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.panel.hideKeyboard();
		this.dialog.dismiss();
	}
}
