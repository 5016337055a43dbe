/*
 * Undo record for deleting an ink annotation: undo rebuilds it from the saved old values and adds
 * it again, and redo deletes it again by its name.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Event;

class IA_DeleteUndoItem extends IA_UndoItem {
	private static final long serialVersionUID = 1L;

	public IA_DeleteUndoItem(InkTool annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean undo() {
		// The page is null here, and the ink type comes from the saved old data. addInkAnnot
		// places the annotation through the page index it passes in the event.
		IA_Annot annot = new IA_Annot(null, InkUtil.getInkType(mOldDatas));
		annot.setProperties(this, true);
		mAnnotHandler.addInkAnnot(mPageIndex, annot, 0, false, null);
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler.dispatchDelete(this, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		// Event 102 is the same delete code that dispatchDelete uses, but it is sent through the
		// model's out-of-memory handler instead of deleteByEvent.
		DM_Event event = new DM_Event(102);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		AppInstance.getInstance().getReader().getRenderer().getDocModel().handleJniEventForOOM(2, "Ink", event, null);
		return true;
	}
}
