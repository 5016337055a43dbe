/*
 * Records a squiggly annotation that was added to a page, so that the add can be reversed and
 * replayed. It keeps its own copies of the markup rectangles and quad points. undo() sends a
 * delete event that carries only the name and page index, and SquigglyRemoveCallback handles it.
 * redo() sends an add event built from this item, and SquigglyAddCallback rebuilds the annotation
 * from the stored fields. Fill the rectangles and quad points before redo runs, because the add
 * callback reads them back by index.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class SQG_AddUndoItem extends SQG_UndoItem{
	
	/**
	 * Number of stored rectangles. setRectFs keeps it equal to the list size, and the add callback
	 * loops from 0 to mRectCount-1 over getRectFByIndex.
	 */
	public int mRectCount;
	private static final long serialVersionUID = 1L;
	private ArrayList<DM_RectF> mRectFs = new ArrayList<DM_RectF>();
	/**
	 * Public, and getQuadPoints hands this list out live, so changes made by callers show up here.
	 */
	public ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();

	public SQG_AddUndoItem() {}

	@Override
	public boolean redo() {
		// The callback receives this item and the item the event holds. It takes the page index
		// and name from the first and the geometry and style from the second.
		SQG_AddEvent event = new SQG_AddEvent(this);
		event.mTag = 1;
		event.mPageIndex = event.mUndoItem.mPageIndex;
		SQG_AddUndoItem sourceItem = (SQG_AddUndoItem)event.mUndoItem;
		AppInstance.getInstance().getReader().getDocument().getDocument().handleJniEvent(2, "Squiggly", event, new SquigglyAddCallback(this, sourceItem));
		return true;
	}
	
	@Override
	public boolean redoForOOM() {
		SQG_AddEvent event = new SQG_AddEvent(this);
		// Replays the add through the out-of-memory path with no callback, so no annotation object
		// is rebuilt here, and reports false.
		AppInstance.getInstance().getReader().getDocument().getDocument().handleJniEventForOOM(2, "Squiggly", event, null);
		return false;
	}
	
	/**
	 * Replaces the stored rectangles with converted copies. For example, three RectFs give
	 * mRectCount 3, and an empty list clears both the list and the count.
	 */
	public void setRectFs(ArrayList<RectF> rectFs) {
		mRectFs.clear();
		int mRectCount = rectFs.size();
		this.mRectCount = mRectCount;
		for (int i = 0; i < mRectCount ; i++) {
			DM_RectF rectF = CommonUtil.toDMRectF(rectFs.get(i));
			mRectFs.add(rectF);
		}
	}
	
	public RectF getRectFByIndex(int index) {
		return mRectFs.get(index).toRectF();
	}
	
	/**
	 * Stores the four PointF references as given, unlike setQuadPoints. Later changes to those
	 * points therefore change this item.
	 */
	public void addQuadPoints(PointF mPtA,PointF mPtB,PointF mPtC,PointF mPtD){
		QuadPoint mQuadPoint = new QuadPoint();
		mQuadPoint.pointA = mPtA;
		mQuadPoint.pointB = mPtB;
		mQuadPoint.pointC = mPtC;
		mQuadPoint.pointD = mPtD;
		mQuadPoints.add(mQuadPoint);
	}
	
	public ArrayList<QuadPoint> getQuadPoints(){
		return mQuadPoints;
	}
	
	/**
	 * Deep-copies each point with PointF.set, so the caller's list and points can change
	 * afterwards without touching this item.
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
	
	/**
	 * get corresponding coordinate point (1 to 4) of the quad point at the index
	 */
	public PointF getQuadPointFByIndex(int quadPointIndex, int pointIndex) {
		// For example, (0, 3) returns a copy of the first quad's pointC. A pointIndex outside 1 to
		// 4 returns a new PointF left at (0, 0), and a bad quadPointIndex throws from
		// ArrayList.get.
		QuadPoint tempQuadPoint = mQuadPoints.get(quadPointIndex);
		PointF tempPointF = new PointF();
		if (pointIndex == 1) {
			tempPointF.set(tempQuadPoint.pointA);
		}
		if (pointIndex == 2) {
			tempPointF.set(tempQuadPoint.pointB);
		}
		if (pointIndex == 3) {
			tempPointF.set(tempQuadPoint.pointC);
		}
		if (pointIndex == 4) {
			tempPointF.set(tempQuadPoint.pointD);
		}
		return tempPointF;
	}
	
	@Override
	public boolean undo() {
		// Removal needs only identity, so the delete item carries just the name and page index.
		// SquigglyRemoveCallback looks the annotation up by that name.
		SQG_DeleteUndoItem deleteItem = new SQG_DeleteUndoItem();
		deleteItem.mNM = mNM;
		deleteItem.mPageIndex = mPageIndex;
		SQG_DeleteEvent event = new SQG_DeleteEvent(deleteItem);
		event.mPageIndex = mPageIndex;
		event.mTag = 1;
		AppInstance.getInstance().getReader().getDocument().getDocument().handleJniEvent(2, "Squiggly", event, new SquigglyRemoveCallback(this));
		return true;
	}
	
	@Override
	public String getDescription() {
		return null;
	}

}
