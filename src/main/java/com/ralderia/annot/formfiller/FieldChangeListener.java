/*
 * When the annotation event succeeds, passes the event, its page and the owner's document view to
 * FormUtil.refreshUndoRectsForAnnot for this annotation; a failed event does nothing.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FieldChangeListener implements AnnotEventCallback
{
	final FormFiller owner;
	final DM_Annot annot;

	FieldChangeListener(FormFiller owner, DM_Annot annot)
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
