/*
 * Undo and redo of a line add go through LineAnnotHandler's delete and add calls, each with false
 * and no callback. redoForOOM instead hands this item to the document in a type-101 DM_Event keyed
 * by page and NM.
 */
package com.ralderia.annot.line;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo item for an added line: undo deletes it, redo adds it again from the recorded values.
 */
class LINE_AddUndoItem extends LINE_UndoItem {
	private static final long serialVersionUID = 1L;

	LINE_AddUndoItem(LineAnnotHandler handler) {
		super(handler);
	}

	@Override
	public boolean undo() {
		mAnnotHandler.deleteWithUndo(this, false, null);
		return true;
	}

	@Override
	public boolean redo() {
		LINE_Annot annot = new LINE_Annot(null);
		// false takes the recorded current values, while the delete item passes true for the old
		// ones.
		annot.setProperties(this, false);
		mAnnotHandler.addAnnotWithEvent(mPageIndex, annot, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		DM_Event event = new DM_Event(101);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		AppInstance.getInstance().getReader().getRenderer().getDocument().handleJniEventForOOM(2, "Line", event, null);
		return true;
	}
}
