package com.ralderia.annot.line;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo item for a changed line: undo applies the old values (mOld* and mOldDatas), redo the new
 * ones.
 */
class LINE_ModifyUndoItem extends LINE_UndoItem {
	private static final long serialVersionUID = 1L;

	LINE_ModifyUndoItem(LineAnnotHandler handler) {
		super(handler);
	}

	@Override
	public boolean undo() {
		mAnnotHandler.modifyWithUndo(this, true, true, false, null);
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler.modifyWithUndo(this, false, true, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		DM_Event event = new DM_Event(103);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		AppInstance.getInstance().getReader().getRenderer().getDocument().handleJniEventForOOM(2, "Line", event, null);
		return true;
	}
}
