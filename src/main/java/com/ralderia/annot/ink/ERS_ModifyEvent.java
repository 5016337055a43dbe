package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;

/**
 * Tells the engine that the eraser takes an ink annotation (flag 0: the eraser draws it while it
 * erases) or gives it back (flag 1). It changes nothing in the document.
 */
class ERS_ModifyEvent extends DM_Event {
	ERS_ModifyEvent(IA_UndoItem item) {
		mUndoItem = item;
		mNM = item.mNM;
	}

	void setFlag(int flag) {
		mTag = flag;
	}
}
