/*
 * Only when the annotation event succeeds, forwards the event, its page, the owner's document view
 * and this annotation to FormUtil.refreshUndoRectsForAnnot; failures are ignored.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FieldUpdateListener implements AnnotEventCallback
{
	final FormFiller owner;
	final DM_Annot annot;

	FieldUpdateListener(FormFiller owner, DM_Annot annot)
	{
		this.owner = owner;
		this.annot = annot;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page docNotify)
	{
		if (success) {
			FormUtil.refreshUndoRectsForAnnot(event, docNotify, owner.document, annot);
		}
	}
}
