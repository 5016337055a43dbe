/*
 * Continues a protect request after the save-as dialog. Cancelling does nothing; saving shows the
 * progress dialog, tells the ConnectPdfTool plugin to update the document id and applies
 * protection with the chosen path.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import com.ralderia.app.AppInstance;
import com.ralderia.module.connectpdf.ConnectPdfTool;
import com.ralderia.view.dialog.file.SaveAsCallback;

class SaveAsResultHandler implements SaveAsCallback {
	final EncryptMenuListener listener;

	SaveAsResultHandler(EncryptMenuListener encryptMenuListener) {
		this.listener = encryptMenuListener;
	}

	@Override
	public void onCancel() {
		return;
	}

	@Override
	public void onSave(String path) {
		this.listener.module.showProgressDialog();
		((ConnectPdfTool) AppInstance.getInstance().getReader()
				.getDocument()
				.findPlugin("ConnectPdfTool"))
				.notifyDocumentIdUpdate();
		this.listener.module.reloadWithFilePath(path);
	}
}
