/*
 * Handles the remove-protection menu item with a confirmation dialog built from AnnotInputDialog.
 * OK is wired to ConfirmRemoveClickListener and Cancel to CancelClickListener, so nothing is
 * removed until the user confirms.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

class RemoveEncryptionMenuListener implements MenuItemListener {
	final CpdfDrmModule module;

	RemoveEncryptionMenuListener(CpdfDrmModule owner) {
		this.module = owner;
	}

	@Override
	public void onItemClick(MenuMoreItem item) {
		AnnotInputDialog dialog = new AnnotInputDialog(
				AppInstance.getInstance().getReader().getController()
						.getActivity());
		dialog.setTitle(AppInstance.getInstance().getContext()
				.getString(R.string.rv_doc_encrpty_standard_remove));
		dialog.getMessageView().setText(
				AppInstance.getInstance().getContext()
						.getString(R.string.rv_doc_encrpty_standard_removepassword_confirm));
		// Only a yes/no confirmation is needed, so the text input is hidden.
		dialog.getInputView().setVisibility(View.GONE);
		dialog.getOkButton().setOnClickListener(
				new ConfirmRemoveClickListener(this, dialog));
		dialog.getCancelButton().setOnClickListener(
				new CancelClickListener(this, dialog));
		dialog.show();
	}
}
