/*
 * Completion callback for the protect event. On success the document is marked unmodified, its
 * undo/redo history is cleared, the menu is refreshed and the page mode is reset from the page
 * count. The progress dialog is hidden whether or not the event succeeded.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class EncryptCompleteListener implements AnnotEventCallback {
	final CpdfDrmModule module;

	EncryptCompleteListener(CpdfDrmModule owner) {
		this.module = owner;
	}

	@Override
	public void onResult(DM_Event event, boolean success,
			DM_Page page) {
		if (success) {
			this.module.readerContext.getRenderer().getDocument()
					.setModified(false);
			this.module.readerContext.getRenderer().getDocument()
					.clearUndoRedo();
			this.module.updateMenu();
			AppInstance.getInstance().getReader().setPageMode(AppInstance.getInstance().getReader().getPageCount());
		}
		module.hideProgressDialog();
	}
}
