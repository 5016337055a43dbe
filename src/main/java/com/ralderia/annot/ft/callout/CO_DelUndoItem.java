/*
 * Records a deleted callout annotation for undo and redo. Undo rebuilds an add item from every
 * stored property and sends it as an add event, while redo sends a delete event holding only the
 * page and NM. Both go to the current document's handleJniEvent with kind 2, type
 * "FreeTextCallout" and a task wrapping this item.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.annot.ft.common.FreeTextUtil;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;

class CO_DelUndoItem extends CO_UndoItem {
	private static final long serialVersionUID = 1L;

	public CO_DelUndoItem() {
		// Publishes the font and size as they stand at construction, the size as text, so 12f is
		// put as "12.0".
		FreeTextUtil.putValue("font", mFont);
		FreeTextUtil.putValue("fontsize", Float.toString(mFontSize));
	}

	@Override
	public boolean undo() {
		CO_AddUndoItem item = new CO_AddUndoItem();
		item.mPageIndex = mPageIndex;
		item.mNM = mNM;
		item.mColor = mColor;
		item.mOpacity = mOpacity;
		item.mFont = mFont;
		item.mFontSize = mFontSize;
		item.mBorderType = mBorderType;
		item.mBBox = mBBox;
		item.mAuthor = mAuthor;
		item.mContents = mContents;
		item.mTextBBox = mTextBBox;
		item.mStartingPt = mStartingPt;
		item.mKneePt = mKneePt;
		item.mEndingPt = mEndingPt;
		item.mComposedText = mComposedText;
		item.mTextLineCount = mTextLineCount;
		// Stamped with the time of the undo instead of being copied.
		item.mModifiedDate = CommonUtil.nowPdfDate();
		CO_AddAnnotEvent event = new CO_AddAnnotEvent(item);
		event.mTag = 1;
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "FreeTextCallout", event, new CalloutUndoDeleteTask(this));

		return true;
	}

	@Override
	public boolean redo() {
		// Only NM and page are copied; the rest of the new item keeps its defaults.
		CO_DelUndoItem item = new CO_DelUndoItem();
		item.mNM = mNM;
		item.mPageIndex = mPageIndex;
		CO_DelAnnotEvent event = new CO_DelAnnotEvent(item);
		event.mTag = 1;
		event.mPageIndex = mPageIndex;
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "FreeTextCallout", event, new CalloutRemoveTask(this));

		return true;
	}

	@Override
	public boolean redoForOOM() {
		// Sends this item itself, with no tag and no task.
		CO_DelAnnotEvent event = new CO_DelAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEventForOOM(2, "FreeTextCallout", event, null);

		return true;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
