/*
 * Callback that marks the ConnectPdfTool reader's document as modified once an annotation event
 * reports success; a failed event leaves the modified flag as it was.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DocModifiedListener implements AnnotEventCallback {
	final ConnectPdfTool module;

	DocModifiedListener(ConnectPdfTool owner) {
		this.module = owner;
	}

	@Override
	public void onResult(DM_Event event, boolean isSuccess,
			DM_Page modifiedPage) {
		if (isSuccess)
			this.module.m_ReadContext.getRenderer().getDocument()
					.setModified(true);
	}
}
