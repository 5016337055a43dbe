/*
 * Document event that flags a security change. When a new path was chosen, it reloads the
 * document's current descriptor with that path; with a null path it returns no descriptor at all.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Event;

class RmsSignEvent extends DM_Event {
	final RmsManager owner;
	final String newFilePath;

	RmsSignEvent(RmsManager owner, String newFilePath) {
		this.owner = owner;
		this.newFilePath = newFilePath;
	}

	@Override
	public boolean isModifySecurity() {
		return true;
	}

	@Override
	public DocumentDescriptor reloadFileDescriptor() {
		DocumentDescriptor fileDescriptor = null;
		if (this.newFilePath != null) {
			fileDescriptor = AppInstance.getInstance().getReader().getDocView()
					.getDocument().getFileDescriptor();
			fileDescriptor.path = this.newFilePath;
		}
		return fileDescriptor;
	}
}
