/*
 * Save-as callback for the non-encrypt branch of the encryption dialog. Cancelling restores the
 * owner's lastPolicy, and a chosen path goes to sendSignEventForDoc.
 */
package com.ralderia.security.rms;

import com.ralderia.view.dialog.file.SaveAsCallback;

class SaveAsListener implements SaveAsCallback
{
    private final EncryptDialogListener parent;
    SaveAsListener(EncryptDialogListener parent) {
        this.parent = parent;
    }

	@Override
	public void onCancel() {
		parent.owner.log("UISaveAsDialog cancel");
		if(parent.owner.getFlows() != null) {
			parent.owner.getFlows().setPolicy(parent.owner.lastPolicy);
		}
	}

	@Override
	public void onSave(String newPath) {
		this.parent.owner.sendSignEventForDoc(newPath);
	}
}
