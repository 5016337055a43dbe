/*
 * Undo entry for a deleted circle or square annotation. undo rebuilds an add item from the stored
 * fields and sends it as an add event, while redo sends a delete event built from this item. In
 * both cases the page change and the repaint happen in the callback handed to handleJniEvent.
 * redoForOOM sends the same delete event through handleJniEventForOOM with no callback.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;

class CIR_DeleteUndoItem extends CIR_UndoItem
{
	private static final long serialVersionUID = 1L;
	public CIR_DeleteUndoItem(int intent)
	{
		super(intent);
	}
	
	@Override
	public boolean undo()
	{
		// The copy keeps mNM, so later undo and redo steps can find the re-created annotation by
		// name. Its modified date is set to now instead of the stored one.
		CIR_AddUndoItem undo = new CIR_AddUndoItem(mIntent);
		undo.mPageIndex = mPageIndex;
		undo.mColor = mColor;
		undo.mOpacity = mOpacity;
		undo.mLineWidth = mLineWidth;
		undo.mBBox = mBBox;
		undo.mAuthor = mAuthor;
		undo.mModifiedDate = CommonUtil.nowPdfDate();
		undo.mNM = mNM;
		undo.mFlags = mFlags;
		
		CIR_AddEvent e = new CIR_AddEvent(undo);
		e.mPageIndex = mPageIndex;
		
		e.mTag = 2;
		AppInstance.getInstance().getReader().getRenderer().getDocManager().handleJniEvent(2, mHandlerName, e, new CircleDeleteUndoAddCallback(this));
		return true;
	}

	@Override
	public boolean redo()
	{
		CIR_DeleteEvent e = new CIR_DeleteEvent(this);
		e.mPageIndex = mPageIndex;
		AppInstance.getInstance().getReader().getRenderer().getDocManager().handleJniEvent(2, mHandlerName, e, new CircleDeleteUndoRemoveCallback(this));
		return true;
	}
	@Override
	public boolean redoForOOM() {
		CIR_DeleteEvent e = new CIR_DeleteEvent(this);
		e.mPageIndex = mPageIndex;
		// With a null callback, this call does none of the page removal or view refresh that
		// redo's CircleDeleteUndoRemoveCallback performs.
		AppInstance.getInstance().getReader().getRenderer().getDocManager().handleJniEventForOOM(2, mHandlerName, e, null);
		return true;
	}
}
