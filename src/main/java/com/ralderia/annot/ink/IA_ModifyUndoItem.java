package com.ralderia.annot.ink;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo item for a changed ink annotation: undo applies the old values (mOldDatas and the mOld
 * general fields), redo the new ones.
 */
class IA_ModifyUndoItem extends IA_UndoItem {
	private static final long serialVersionUID = 1L;

	public IA_ModifyUndoItem(InkTool annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean undo() {
		mAnnotHandler.dispatchModify(this, true, true, false, null);
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler.dispatchModify(this, false, true, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		DM_Event event = new DM_Event(103);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		AppInstance.getInstance().getReader().getRenderer().getDocModel().handleJniEventForOOM(2, "Ink", event, null);
		return true;
	}
}
