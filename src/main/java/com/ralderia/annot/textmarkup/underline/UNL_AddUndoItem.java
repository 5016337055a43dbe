/*
 * Undo record for adding an underline, holding its rectangles and quad points. Undo sends a delete
 * event under the "Underline" type with a callback that removes the annotation from the page. Redo
 * sends an add event whose callback rebuilds the annotation from this record. Setters copy their
 * input rather than keeping the caller's objects.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class UNL_AddUndoItem extends UNL_UndoItem {
	private static final long serialVersionUID = 1L;
	/**
	 * Rectangles are kept as DM_RectF and turned back into a new RectF on each read.
	 */
	private ArrayList<DM_RectF> mRectFs;
	public ArrayList<QuadPoints> mQuadPoints;
	/**
	 * Set by setRectFs to the list size; callers loop up to this count, so it must not exceed the
	 * stored list.
	 */
	public int mRectCount;

	public UNL_AddUndoItem()
	{
		mRectFs = new ArrayList<DM_RectF>();
		mQuadPoints = new ArrayList<QuadPoints>();
	}
	
	public void addQuadPoints(PointF topLeft , PointF topRight , PointF bottomRight , PointF bottomLeft)
	{
		QuadPoints quadPoints = new QuadPoints();
		quadPoints.topLeft = topLeft;
		quadPoints.topRight = topRight;
		quadPoints.bottomRight = bottomRight;
		quadPoints.bottomLeft = bottomLeft;
		mQuadPoints.add(quadPoints);
	}
	
	@Override
	public String getDescription()
	{
		return null;
	}
	
	/**
	 * Returns a copy of one corner of quad index: 1 is top-left, 2 top-right, 3 bottom-right and 4
	 * bottom-left. Any other pos yields a point at (0, 0).
	 */
	public PointF getQuadPointFByIndex(int index,int pos)
	{
		QuadPoints temp = mQuadPoints.get(index);
		PointF pointF = new PointF();
		if(pos == 1)
		{
			pointF.set(temp.topLeft);
		}
		if(pos == 2)
		{
			pointF.set(temp.topRight);
		}
		if(pos == 3)
		{
			pointF.set(temp.bottomRight);
		}
		if(pos == 4)
		{
			pointF.set(temp.bottomLeft);
		}
		return pointF;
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
		UNL_AddEvent event = new UNL_AddEvent(this);
		event.mPageIndex = event.mUndoItem.mPageIndex;
		event.mTag = 1;
		AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "Underline", event, new UnderlineAddCallback(this, event));
		return true;
	}

	@Override
	public boolean redoForOOM(){
		UNL_AddEvent event = new UNL_AddEvent(this);
		AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEventForOOM(2, "Underline", event, null);
		return false;
	}
	
	/**
	 * Copies every corner into a new PointF, so later changes to the caller's points do not reach
	 * this record. The old list is cleared first, so an empty input leaves no quads.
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
		mRectCount = len;
		for(int i=0 ; i<len ; i++)
		{
			DM_RectF dmRectF = CommonUtil.toDMRectF(rectFs.get(i));
			mRectFs.add(dmRectF);
		}
	}
	
	@Override
	public boolean undo() {
		// The delete record carries only the NM and page index, and the remove callback looks the
		// annotation up by this add item's NM.
		UNL_DeleteUndoItem deleteItem = new UNL_DeleteUndoItem();
		deleteItem.mNM = mNM;
		deleteItem.mPageIndex = mPageIndex;
		UNL_DeleteEvent event = new UNL_DeleteEvent(deleteItem);
		event.mPageIndex = mPageIndex;
		AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "Underline", event, new UnderlineRemoveCallback(this));
		return true;
	}
}
