/*
 * Undo record for an edit to a text note, where the mLast fields hold the values from before the
 * edit and the inherited fields hold the values after it. undo builds a second modify record from
 * the earlier values and sends it as a modify event. redo and redoForOOM send this record's own
 * values. Only the normal paths pass a callback, which receives this record and the record or
 * event that was sent.
 */
package com.ralderia.annot.text;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

class TA_ModifyUndoItem extends TA_UndoItem {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the values the note had before the edit, and undo writes them back while keeping
	 * the page, name and author from this record.
	 */
	public int mLastColor;
	public int mLastOpacity;
	public int mLastIcon;
	public String mLastContent;
	public DM_RectF mLastBBox;

	public TA_ModifyUndoItem() {
		super();
		Logger.log("text", Integer.toString(mIcon));
	}
	
	@Override
	public String getDescription() {
		return null;
	}
	
	@Override
	public boolean undo() {
		TA_ModifyUndoItem undoItem = new TA_ModifyUndoItem();
		
		undoItem.mPageIndex = mPageIndex;
		undoItem.mNM = mNM;
		undoItem.mColor = mLastColor;
		undoItem.mOpacity = mLastOpacity;
		undoItem.mIcon = mLastIcon;
		
		undoItem.mBBox = mLastBBox;
		undoItem.mAuthor = mAuthor;
		undoItem.mContents = mLastContent;
		// No earlier date is stored, so the restored state takes the current time.
		undoItem.mModifiedDate = CommonUtil.nowPdfDate();

		TA_ModifyAnnotEvent event = new TA_ModifyAnnotEvent(undoItem);
		event.mPageIndex = mPageIndex;
		
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "Text", event, new UndoModifyCallback(this, undoItem));
		return true;
	}

	@Override
	public boolean redo() {
		TA_ModifyAnnotEvent event = new TA_ModifyAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "Text", event, new RedoModifyCallback(this, event));
		return true;
	}

	@Override
	public boolean redoForOOM() {
		TA_ModifyAnnotEvent event = new TA_ModifyAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEventForOOM(2, "Text", event, null);
		return true;
	}
}
