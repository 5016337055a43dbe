/*
 * On a successful annotation event, hands the event, the page and the owner's document view to
 * FormUtil.refreshUndoRectsForAnnot for the stored annotation; on failure nothing happens.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FieldRefreshListener implements AnnotEventCallback
{
	final FormFiller owner;
	final DM_Annot annot;

	FieldRefreshListener(FormFiller owner, DM_Annot annot)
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
