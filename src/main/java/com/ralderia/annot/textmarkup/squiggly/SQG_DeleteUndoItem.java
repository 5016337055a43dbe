/*
 * Records a squiggly annotation that was deleted and keeps enough of its properties to put it
 * back. undo() copies every stored field, rectangle and quad point into a fresh SQG_AddUndoItem,
 * then sends an add event whose result goes to RedoAddCallback. redo() sends a delete event built
 * from this item, with SquigglyDeleteCallback handling the result. The caller must set the public
 * mRectCount to the number of rectangles given to setRectFs, because undo reads back exactly that
 * many.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class SQG_DeleteUndoItem extends SQG_UndoItem{
	
	private static final long serialVersionUID = 1L;
	public int mRectCount;
	private DM_RectF rectF;
	private ArrayList<DM_RectF> mRectFs = new ArrayList<DM_RectF>();
	private ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();

	public SQG_DeleteUndoItem() {
	}


	@Override
	public String getDescription() {
		return null;
	}
	
	/**
	 * Converts each RectF into a stored copy. mRectCount is not touched here, so set it
	 * separately.
	 */
	public void setRectFs(ArrayList<RectF> rectFs) {
		mRectFs.clear();
		int mRectCount = rectFs.size();
		for (int i = 0; i < mRectCount ; i++) {
			DM_RectF rectF = CommonUtil.toDMRectF(rectFs.get(i));
			mRectFs.add(rectF);
		}
	}

	public RectF getRectFByIndex(int index) {
		return mRectFs.get(index).toRectF();
	}

	
	public ArrayList<QuadPoint> getQuadPoints(){
		return mQuadPoints;
	}
	
	/**
	 * Deep-copies each point, so the stored shape stays fixed even if the caller later edits its
	 * list or points.
	 */
	public void setQuadPoints(ArrayList<QuadPoint> quadPoints){
		int quadPointNum = quadPoints.size();
		mQuadPoints.clear();
		for (int i = 0; i < quadPointNum; i++) {
			PointF mPtA = new PointF();
			PointF mPtB = new PointF();
			PointF mPtC = new PointF();
			PointF mPtD = new PointF();
			mPtA.set(quadPoints.get(i).pointA);
			mPtB.set(quadPoints.get(i).pointB);
			mPtC.set(quadPoints.get(i).pointC);
			mPtD.set(quadPoints.get(i).pointD);
			QuadPoint mQuadPoint = new QuadPoint();
			mQuadPoint.pointA = mPtA;
			mQuadPoint.pointB = mPtB;
			mQuadPoint.pointC = mPtC;
			mQuadPoint.pointD = mPtD;
			mQuadPoints.add(mQuadPoint);
		}
	}
	
	
	@Override
	public boolean undo() {
		SQG_AddUndoItem addItem = new SQG_AddUndoItem();
		addItem.mAuthor = mAuthor;
		// The bounding box is copied into a new DM_RectF, so the add item does not share it with
		// this one.
		addItem.mBBox = new DM_RectF(mBBox);
		addItem.mColor = mColor;
		addItem.mContents = mContents;
		addItem.mModifiedDate = mModifiedDate;
		addItem.mOpacity = mOpacity;
		addItem.mPageIndex = mPageIndex;
		addItem.mType = mType;
		addItem.mNM = mNM;
		addItem.mFlags = mFlags;
		addItem.mSubject = mSubject;
		// Rebuilds RectF copies for indices 0 to mRectCount-1. If mRectCount exceeds the stored
		// list, getRectFByIndex throws.
		int tempRectCount = mRectCount;
		
		ArrayList<RectF> tempRectFs = new ArrayList<RectF>();
		for (int j = 0; j < tempRectCount; j++) {
			tempRectFs.add(getRectFByIndex(j));
		}
		addItem.mRectCount = tempRectCount;
		addItem.setRectFs(tempRectFs);
		addItem.setQuadPoints(getQuadPoints());
		SQG_AddEvent event = new SQG_AddEvent(addItem);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;
		// The callback receives both this item and the rebuilt add item.
		AppInstance.getInstance().getReader().getDocument().getDocument().handleJniEvent(2, "Squiggly", event, new RedoAddCallback(this, addItem));
		return true;
	}


	@Override
	public boolean redo() {
		// The name and page index are set on the event so that the delete can locate the
		// annotation on its page.
		SQG_DeleteEvent event = new SQG_DeleteEvent(this);
		event.mNM = mNM;
			event.mPageIndex = mPageIndex;
		AppInstance.getInstance().getReader().getDocument().getDocument().handleJniEvent(2, "Squiggly", event, new SquigglyDeleteCallback(this));
		return true;
	}


	@Override
	public boolean redoForOOM() {
		// Replays the delete through the out-of-memory path with no callback and reports false.
		SQG_DeleteEvent event = new SQG_DeleteEvent(this);
		AppInstance.getInstance().getReader().getDocument().getDocument().handleJniEventForOOM(2, "Squiggly", event, null);
		return false;
	}

}
