/*
 * Undo entry for a changed circle or square, holding the new values in the inherited fields and
 * the previous ones in the mOld* fields. undo sends a modify event for a new item built from the
 * mOld* values, and CircleModifyUndoCallbackUndo writes those old values back onto the page's
 * annotation. redo sends this item itself, and CircleModifyRedoCallback writes the new values.
 * redoForOOM sends the same event with no callback.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

class CIR_ModifyUndoItem extends CIR_UndoItem
{
	private static final long serialVersionUID = 1L;
	public CIR_ModifyUndoItem(int intent)
	{
		super(intent);
		// Allocated here because both modify callbacks call mOldBBox.toRectF() to find the area to
		// repaint.
		mOldBBox = new DM_RectF();
	}

	@Override
	public boolean undo()
	{
		// Only the event carries this new item. The callback receives this item and reads the
		// mOld* fields from it directly.
		CIR_ModifyUndoItem modifyItem = new CIR_ModifyUndoItem(mIntent);
		modifyItem.mPageIndex = mPageIndex;
		modifyItem.mColor = mOldColor;
		modifyItem.mOpacity = mOldOpacity;
		modifyItem.mBBox = mOldBBox;
		modifyItem.mContents = mOldContents;
		modifyItem.mAuthor = mAuthor;
		modifyItem.mModifiedDate = CommonUtil.nowPdfDate();
		modifyItem.mLineWidth = mOldLineWidth;
		modifyItem.mBorderStyle = mOldBorderStyle;
		modifyItem.mNM = mNM;
		CIR_ModifyEvent e = new CIR_ModifyEvent(modifyItem);
		e.mPageIndex = mPageIndex;
		AppInstance.getInstance().getReader().getRenderer().getDocManager().handleJniEvent(2, mHandlerName, e, new CircleModifyUndoCallbackUndo(this));
		return true;
	}
	
	@Override
	public boolean redo()
	{
		CIR_ModifyEvent e = new CIR_ModifyEvent(this);
		e.mPageIndex = mPageIndex;
		AppInstance.getInstance().getReader().getRenderer().getDocManager().handleJniEvent(2, mHandlerName, e, new CircleModifyRedoCallback(this));
		return true;
	}

	@Override
	public boolean redoForOOM() {
		CIR_ModifyEvent e = new CIR_ModifyEvent(this);
		e.mPageIndex = mPageIndex;
		AppInstance.getInstance().getReader().getRenderer().getDocManager().handleJniEventForOOM(1, mHandlerName, e, null);
		return true;
	}
}
