package com.ralderia.annot.line;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo item for a deleted line: undo adds it again from the old values, redo deletes it again.
 */
class LINE_DeleteUndoItem extends LINE_UndoItem {
	private static final long serialVersionUID = 1L;

	LINE_DeleteUndoItem(LineAnnotHandler handler) {
		super(handler);
	}

	@Override
	public boolean undo() {
		LINE_Annot annot = new LINE_Annot(null);
		annot.setProperties(this, true);
		mAnnotHandler.addAnnotWithEvent(mPageIndex, annot, false, null);
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler.deleteWithUndo(this, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		DM_Event event = new DM_Event(102);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		AppInstance.getInstance().getReader().getRenderer().getDocument().handleJniEventForOOM(2, "Line", event, null);
		return true;
	}
}
