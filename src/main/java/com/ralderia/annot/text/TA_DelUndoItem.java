/*
 * Undo record for a text note that was deleted. undo rebuilds the note by copying this record's
 * fields into a new add record and sending it as an add event to the document. redo and redoForOOM
 * send a delete event built from this record. The normal paths pass a callback that receives this
 * record, while the out-of-memory path passes none.
 */
package com.ralderia.annot.text;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.CommonUtil;

class TA_DelUndoItem extends com.ralderia.annot.text.TA_UndoItem {
	private static final long serialVersionUID = 1L;
	
	public TA_DelUndoItem() {
		super();
		Logger.log("text", Integer.toString(mIcon));
	}

	@Override
	public String getDescription() {
		return null;
	}
	
	@Override
	public boolean undo() {
		// The add record takes the page, name, reply target, style, box, author and contents from
		// this record, so the recreated note matches the deleted one except for a fresh modified
		// date.
		TA_AddUndoItem undoItem = new TA_AddUndoItem();
		undoItem.mPageIndex = mPageIndex;
		undoItem.mNM = mNM;
		undoItem.mReplyTo = mReplyTo;
		undoItem.mColor = mColor;
		undoItem.mOpacity = mOpacity;
		undoItem.mIcon = mIcon;
		
		undoItem.mBBox = mBBox;
		undoItem.mAuthor = mAuthor;
		undoItem.mContents = mContents;
		undoItem.mModifiedDate = CommonUtil.nowPdfDate();
		
		TA_AddAnnotEvent event = new TA_AddAnnotEvent(undoItem);
		event.mTag = 1;
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "Text", event, new AddAnnotUndoCallback(this));
		return true;
	}

	@Override
	public boolean redo() {
		TA_DelAnnotEvent event = new TA_DelAnnotEvent(this);
		event.mTag = 1;
		event.mPageIndex = mPageIndex;
		
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "Text", event, new RemoveAnnotUndoCallback(this));
		return true;
	}

	@Override
	public boolean redoForOOM() {
		TA_DelAnnotEvent event = new TA_DelAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEventForOOM(2, "Text", event, null);
		return true;
	}
}
