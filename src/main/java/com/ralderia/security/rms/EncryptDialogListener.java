/*
 * Acts on the encryption dialog's answer. Cancelling puts the owner's lastPolicy back into the
 * flows. Confirming either protects the document (encrypt true) or goes through
 * sendSignEventForDoc. In both cases, when the document can be saved as a file but not modified in
 * place, a SaveAsDialog asks for a new location first; otherwise the work runs at once with a null
 * path in place of a chosen one.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.EncryptDialogCallback;
import com.ralderia.view.dialog.file.SaveAsDialog;

class EncryptDialogListener implements EncryptDialogCallback {
	final RmsManager owner;

	EncryptDialogListener(RmsManager owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		this.owner.log("UIEncryptionDialogEventListener cancel");
		// getFlows() can be null here, and then nothing is restored.
		if(owner.getFlows() != null) {
			owner.getFlows().setPolicy(owner.lastPolicy);
		}
 	}

	@Override
	public void onConfirm(boolean encrypt) {
		if(encrypt)
		{
			if (AppInstance.getInstance().getReader().getDocView().getDocument().canSaveAsFile()
				&& !AppInstance.getInstance().getReader().getDocView().getDocument().canModifyFile()) {
				SaveAsDialog dlg = new SaveAsDialog(AppInstance.getInstance().getReader()
						.getMainFrame().getActivity(),
						AppInstance.getInstance().getReader().getDocView()
								.getDocument().getDocumentInfo().filePath,
						AppInstance.getInstance().getReader().getDocView()
								.getDocument().getDocumentInfo().fileName, new SaveAsEncryptListener(this));
				dlg.show();
			}
			else {
				RmsManager.encryptAndSave(this.owner, null);
			}
		}
		else
		{
			// Same test as the encrypt branch; only the listener handed to the dialog differs, so
			// a chosen path reaches sendSignEventForDoc instead of encryptAndSave.
			if (AppInstance.getInstance().getReader().getDocView().getDocument().canSaveAsFile()
				&& !AppInstance.getInstance().getReader().getDocView().getDocument().canModifyFile()) {
				SaveAsDialog dlg = new SaveAsDialog(AppInstance.getInstance().getReader()
						.getMainFrame().getActivity(),
						AppInstance.getInstance().getReader().getDocView()
								.getDocument().getDocumentInfo().filePath,
						AppInstance.getInstance().getReader().getDocView()
								.getDocument().getDocumentInfo().fileName, new SaveAsListener(this));
				dlg.show();
			}
			else {
				this.owner.sendSignEventForDoc(null);
			}
		}
	}
}
