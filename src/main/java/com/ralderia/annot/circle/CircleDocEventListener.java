package com.ralderia.annot.circle;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * Once the reader's document is closed, the shape handlers let go of the annotation they were
 * drawing as selected.
 */
class CircleDocEventListener implements DocLoader {
	final CircleAnnotModule module;

	CircleDocEventListener(CircleAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onOpenStarted(DocumentDescriptor descriptor) {
	}

	@Override
	public void onDocumentLoaded(DM_Document document) {
	}

	@Override
	public void onPageRangeChanged(DM_Document document, int errorCode, int flags) {
	}

	@Override
	public void onPageRangeRemoved(DM_Document document, int errorCode, int flags) {
		if (module.circleTool != null)
			module.circleTool.pendingAnnot = null;
		if (module.squareTool != null)
			module.squareTool.pendingAnnot = null;
	}
}
