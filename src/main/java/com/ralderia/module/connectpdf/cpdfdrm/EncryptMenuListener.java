/*
 * Handles the protect menu item. If the document can be saved as a new file but not modified, a
 * save-as dialog picks the target path and SaveAsResultHandler continues from there. Otherwise the
 * progress dialog is shown, the ConnectPdfTool plugin is told to update the document id, and
 * protection is applied with a null path.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import com.ralderia.app.AppInstance;
import com.ralderia.module.connectpdf.ConnectPdfTool;
import com.ralderia.view.dialog.file.SaveAsDialog;
import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

class EncryptMenuListener implements MenuItemListener {
	final CpdfDrmModule module;

	EncryptMenuListener(CpdfDrmModule owner) {
		this.module = owner;
	}

	@Override
	public void onItemClick(MenuMoreItem item) {
		// a read-only document is first saved under a new name
		if ((this.module.readerContext.getRenderer().getDocument()
				.canSaveAsFile())
				&& (!this.module.readerContext.getRenderer().getDocument()
						.canModifyFile())) {
			new SaveAsDialog(
					this.module.readerContext.getController().getActivity(),
					this.module.readerContext.getRenderer().getDocument()
							.getDocumentInfo().filePath,
					this.module.readerContext.getRenderer().getDocument()
							.getDocumentInfo().fileName,
					new SaveAsResultHandler(this)).show();
		} else {
			this.module.showProgressDialog();
			((ConnectPdfTool) AppInstance.getInstance().getReader()
					.getDocument()
					.findPlugin("ConnectPdfTool"))
					.notifyDocumentIdUpdate();
			this.module.reloadWithFilePath(null);
		}
	}
}
