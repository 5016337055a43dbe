/*
 * On a successful event, reads a Boolean from slot 0 of the event's undo data; when it is true,
 * adds the stored undo item to the document and marks it modified.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UndoModifyListener implements AnnotEventCallback
{
	final FormFiller owner;
	final FF_ModifyUndoItem undoItem;
	final DM_Annot annot;

	UndoModifyListener(FormFiller owner, FF_ModifyUndoItem undoItem, DM_Annot annot)
	{
		this.owner = owner;
		this.undoItem = undoItem;
		this.annot = annot;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page docNotify)
	{
		if (success)
		{
			Boolean change = (Boolean) event.mUndoItem.mDatas.getValue(0);
			if (change)
			{
				owner.document.getDocument().addUndoItem(undoItem);
				owner.document.getDocument().setModified(true);
			}
			// The undo rectangles are refreshed whether or not anything changed.
			FormUtil.refreshUndoRectsForAnnot(event, docNotify, owner.document, annot);
		}
	}
}
