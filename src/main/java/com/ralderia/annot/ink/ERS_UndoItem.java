package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

/**
 * One eraser pass as a single undo step: the modify and delete items of every ink annotation the
 * pass changed. Undo undoes them last first, redo redoes them in order.
 */
class ERS_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
	private final ArrayList<DM_UndoItem> mItems = new ArrayList<DM_UndoItem>();

	void addUndoItem(DM_UndoItem item) {
		mItems.add(item);
	}

	@Override
	public boolean undo() {
		for (int i = mItems.size() - 1; i >= 0; i--)
			mItems.get(i).undo();
		return true;
	}

	@Override
	public boolean redo() {
		for (DM_UndoItem item : mItems)
			item.redo();
		return true;
	}

	@Override
	public boolean redoForOOM() {
		for (DM_UndoItem item : mItems)
			item.redoForOOM();
		return true;
	}
}
