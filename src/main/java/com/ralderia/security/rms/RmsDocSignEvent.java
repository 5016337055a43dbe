/*
 * Document event for a security change that may move the file. isModifySecurity always returns
 * true. reloadFileDescriptor returns null when no new path was given; otherwise it returns the
 * document's current descriptor with its path set to newFilePath.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Event;

class RmsDocSignEvent extends DM_Event {
	final RmsManager owner;
	final String newFilePath;

	RmsDocSignEvent(RmsManager owner, String newFilePath) {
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
