/*
 * Callback passed with the permission-update event; onResult ignores the outcome, so a failed
 * update is neither reported nor retried.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class NoOpEventListener implements AnnotEventCallback {
	final CpdfDrmSecurityHandler securityHandler;

	NoOpEventListener(CpdfDrmSecurityHandler handler) {
		this.securityHandler = handler;
	}

	@Override
	public void onResult(DM_Event event, boolean success,
			DM_Page page) {
	}
}
