package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.UIEncryptionDialogEventListener;
import com.ralderia.view.dialog.common.SaveAsDialog;

class EncryptDialogListener implements UIEncryptionDialogEventListener {
	final RMS_Support owner;

	EncryptDialogListener(RMS_Support owner) {
		this.owner = owner;
	}

	/**
	 * Puts back the policy saved before the dialog opened, so a cancelled choice leaves the flows'
	 * earlier policy in place.
	 */
	@Override
	public void onCancel() {
		this.owner.log("UIEncryptionDialogEventListener cancel");
		if(owner.getFlows() != null) {
			owner.getFlows().setPolicy(owner.lastPolicy);
		}
 	}

	@Override
	public void onConfirm(boolean encrypt) {
		if(encrypt)
		{
			// A document that can only be saved as a new file goes through Save As. Otherwise it
			// is encrypted or signed in place, using a null path.
			if (AppInstance.getInstance().getReader().getDocView().getDocument().canSaveAsFile()
				&& !AppInstance.getInstance().getReader().getDocView().getDocument().canModifyFile()) {
				SaveAsDialog dlg = new SaveAsDialog(AppInstance.getInstance().getReader()
						.getDocManager().getActivity(),
						AppInstance.getInstance().getReader().getDocView()
								.getDocument().getDocumentInfo().fileName,
						this.owner.getDwmData() == null ? "ppdf" : "pdf", new SaveAsEncryptListener(this));
				dlg.show();
			}
			else {
				RMS_Support.encryptAndSave(this.owner, null);
			}
		}
		else
		{
			if (AppInstance.getInstance().getReader().getDocView().getDocument().canSaveAsFile()
				&& !AppInstance.getInstance().getReader().getDocView().getDocument().canModifyFile()) {
				SaveAsDialog dlg = new SaveAsDialog(AppInstance.getInstance().getReader()
						.getDocManager().getActivity(),
						AppInstance.getInstance().getReader().getDocView()
								.getDocument().getDocumentInfo().fileName,
						"pdf", new SaveAsListener(this));
				dlg.show();
			}
			else {
				this.owner.sendSignEventForDoc(null);
			}
		}
	}
}
