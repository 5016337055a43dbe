/*
 * Undo record for deleting an underline, holding a snapshot of its properties, rectangles and quad
 * points. Redo sends a delete event for its NM and page index. Undo rebuilds an add record from
 * the snapshot and sends an add event, so the annotation returns with the same NM and attributes.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class UNL_DeleteUndoItem extends UNL_UndoItem {
	private static final long serialVersionUID = 1L;
	private ArrayList<DM_RectF> mRectFs;
	private ArrayList<QuadPoints> mQuadPoints;
	/**
	 * setRectFs in this class does not set this count, so it has to be set separately. Undo copies
	 * exactly this many rectangles, and a count above the stored list size throws
	 * IndexOutOfBoundsException.
	 */
	public int mRectCount;

	public UNL_DeleteUndoItem()
	{
		mRectFs = new ArrayList<DM_RectF>();
		mQuadPoints = new ArrayList<QuadPoints>();
	}
	
	@Override
	public String getDescription()
	{
		return null;
	}
	
	public ArrayList<QuadPoints> getQuadPoints() {
		return mQuadPoints;
	}
	
	public RectF getRectFByIndex(int index)
	{
		return mRectFs.get(index).toRectF();
	}
	
	@Override
	public boolean redo() {
		UNL_DeleteEvent event = new UNL_DeleteEvent(this);
		event.mNM = this.mNM;
		event.mPageIndex = this.mPageIndex;
		AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "Underline", event, new UndoDeleteCallback(this));
		return true;
	}

	@Override
	public boolean redoForOOM(){
		// OOM path: the delete event is sent with no callback, and the method reports false.
		UNL_DeleteEvent event = new UNL_DeleteEvent(this);
		AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEventForOOM(2, "Underline", event, null);
		return false;
	}
	
	/**
	 * Same copy as in the add record: each corner goes into a new PointF, and an empty input
	 * leaves the list empty.
	 */
	public void setQuadPoints(ArrayList<QuadPoints> mQuadPoints) {
		int len = mQuadPoints.size();
		this.mQuadPoints.clear();
		for(int i=0 ; i<len ; i++)
		{
			PointF topLeft = new PointF();
			PointF topRight = new PointF() ;
			PointF bottomRight = new PointF();
			PointF bottomLeft = new PointF();
			topLeft.set(mQuadPoints.get(i).topLeft);
			topRight.set(mQuadPoints.get(i).topRight);
			bottomRight.set(mQuadPoints.get(i).bottomRight);
			bottomLeft.set(mQuadPoints.get(i).bottomLeft);
			QuadPoints quadPoints = new QuadPoints();
			quadPoints.topLeft = topLeft;
			quadPoints.topRight = topRight;
			quadPoints.bottomRight = bottomRight;
			quadPoints.bottomLeft = bottomLeft;
			this.mQuadPoints.add(quadPoints);
		}
	}
	
	public void setRectFs(ArrayList<RectF> rectFs)
	{
		mRectFs.clear();
		int len = rectFs.size();
		for(int i=0 ; i<len ; i++)
		{
			DM_RectF dmRectF = CommonUtil.toDMRectF(rectFs.get(i));
			mRectFs.add(dmRectF);
		}
	}
	
	@Override
	public boolean undo() {
		// Rebuilds the add record field by field. The bounding box is copied into a new DM_RectF,
		// while the other fields are assigned as they are.
		UNL_AddUndoItem addItem = new UNL_AddUndoItem();
		addItem.mAuthor = mAuthor;
		addItem.mBBox = new DM_RectF(mBBox);
		addItem.mColor = (mColor);
		addItem.mContents = mContents;
		addItem.mModifiedDate = mModifiedDate;
		addItem.mOpacity = mOpacity;
		addItem.mPageIndex = mPageIndex;
		addItem.mType = mType;
		addItem.mNM = mNM;
		addItem.mFlags = (mFlags);
		addItem.mSubject = mSubject;

		// For example, with mRectCount 3 the loop reads rectangles 0 to 2 as fresh RectF objects,
		// and setRectFs converts them back into the add record's own list.
		int rectCount = mRectCount;
		ArrayList<RectF> rectFs = new ArrayList<RectF>();
		for(int i=0 ; i<rectCount ; i++)
		{
			rectFs.add(getRectFByIndex(i));
		}
		addItem.mRectCount = rectCount;
		addItem.setRectFs(rectFs);
		addItem.setQuadPoints(getQuadPoints());
		UNL_AddEvent event = new UNL_AddEvent(addItem);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;
		AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "Underline", event, new UndoAddCallback(this, addItem));
		return true;
	}
}
