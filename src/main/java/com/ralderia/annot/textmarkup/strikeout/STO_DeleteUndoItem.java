/*
 * Undo record for deleting a strikeout. redo sends a delete event with StrikeoutDeleteCallback.
 * undo rebuilds a full add record from this one, copying properties, rectangles and quad points,
 * and sends it with ReAddAnnotCallback. Unlike the add record, setRectFs here does not update
 * mRectCount. Callers must set the count themselves, because undo copies exactly mRectCount
 * rectangles.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class STO_DeleteUndoItem extends STO_UndoItem {
	private static final long serialVersionUID = 1L;
	
	private ArrayList<DM_RectF> mRectFs = new ArrayList<DM_RectF>();
	private ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();
	
	/**
	 * Must match the number of rectangles stored by setRectFs; undo uses it as the count of
	 * rectangles to copy.
	 */
	public int mRectCount;

	public STO_DeleteUndoItem() {
	}
	
	public void setRectFs(ArrayList<RectF> fs) {
		mRectFs.clear();
		for (int i = 0, count = fs.size(); i < count; i++) {
			DM_RectF dmRectF = CommonUtil.toDMRectF(fs.get(i));
			mRectFs.add(dmRectF);
		}
	}

	public RectF getRectFByIndex(int index) {
		DM_RectF dmRectF = mRectFs.get(index);
		return dmRectF.toRectF();
	}
	
	/**
	 * Returns the live list. undo passes it to addUndoItem.setQuadPoints, which copies every
	 * point.
	 */
	public ArrayList<QuadPoint> getQuadPoints() {
		return mQuadPoints;
	}

	public void setQuadPoints(ArrayList<QuadPoint> quadpoints) {
		int count=quadpoints.size();
		this.mQuadPoints.clear();

		for (int i=0; i < count; i++) {
			PointF p1=new PointF();
			PointF p2=new PointF();
			PointF p3=new PointF();
			PointF p4=new PointF();
			
			p1.set(quadpoints.get(i).point1);
			p2.set(quadpoints.get(i).point2);
			p3.set(quadpoints.get(i).point3);
			p4.set(quadpoints.get(i).point4);
			
			QuadPoint qp=new QuadPoint();
			qp.point1=p1;
			qp.point2=p2;
			qp.point3=p3;
			qp.point4=p4;
			mQuadPoints.add(qp);
		}
	}
	
	@Override
	public String getDescription() {
		return null;
	}
	
	@Override
	public boolean redo() {
		STO_DeleteEvent deleteEvent = new STO_DeleteEvent(this);
		// The NM and page index are set directly on the event, while the tag is left as the
		// constructor sets it.
		deleteEvent.mNM = mNM;
		deleteEvent.mPageIndex = mPageIndex;
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "StrikeOut", deleteEvent, new StrikeoutDeleteCallback(this));
		return true;
	}

	@Override
	public boolean redoForOOM() {
		STO_DeleteEvent deleteEvent = new STO_DeleteEvent(this);
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEventForOOM(2, "StrikeOut", deleteEvent, null);
		return false;
	}

	@Override
	public boolean undo() {
		STO_AddUndoItem addUndoItem = new STO_AddUndoItem();
		addUndoItem.mAuthor = mAuthor;
		// A new DM_RectF is built, so the add record does not hold this record's box object.
		addUndoItem.mBBox = new DM_RectF(mBBox);
		addUndoItem.mColor = mColor;
		addUndoItem.mContents = mContents;
		addUndoItem.mModifiedDate = mModifiedDate;
		addUndoItem.mOpacity = mOpacity;
		addUndoItem.mPageIndex = mPageIndex;
		addUndoItem.mType = mType;
		addUndoItem.mNM = mNM;
		addUndoItem.mFlags = mFlags;
		addUndoItem.mSubject = mSubject;
		// Each rectangle is converted from DM_RectF to RectF here, then back to DM_RectF by
		// setRectFs. With mRectCount 2, two rectangles are copied, and setRectFs also sets the add
		// record's count to 2 from the list size.
		int count=this.mRectCount;
		ArrayList<RectF> vR = new ArrayList<RectF>();
		for (int i=0; i < count; i++) {
			vR.add(this.getRectFByIndex(i));
		}
		addUndoItem.mRectCount=count;
		addUndoItem.setRectFs(vR);
		addUndoItem.setQuadPoints(this.getQuadPoints());
		
		STO_AddEvent addEvent = new STO_AddEvent(addUndoItem);
		addEvent.mPageIndex = mPageIndex;
		addEvent.mTag = 1;
		// Both records go to the callback: this one for context, and the new add record for the
		// data to rebuild.
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "StrikeOut", addEvent, new ReAddAnnotCallback(this, addUndoItem));
		return true;
	}
}
