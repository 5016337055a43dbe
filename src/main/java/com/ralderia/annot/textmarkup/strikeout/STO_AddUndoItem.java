/*
 * Undo record for adding a strikeout. It holds the rectangles as DM_RectF, the quad points and a
 * rectangle count, on top of the inherited properties. redo sends an add event, code 2, and
 * AddAnnotCallback rebuilds the annotation from this record. undo builds a delete record carrying
 * only the NM and page index, sends it, and RemoveAnnotCallback removes the annotation by that
 * name. redoForOOM sends the add through the OOM path with no callback and reports false.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class STO_AddUndoItem extends STO_UndoItem {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Rectangles are stored as DM_RectF, and getRectFByIndex converts them back to RectF on each
	 * read.
	 */
	private ArrayList<DM_RectF> mRectFs = new ArrayList<DM_RectF>();
	public ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();
	public int mRectCount;

	public STO_AddUndoItem() {
	}
	
	public void setRectFs(ArrayList<RectF> fs) {
		mRectFs.clear();
		int i, count;
		// The count is reset to the list size, so passing three rectangles leaves mRectCount at 3.
		// AddAnnotCallback uses it as its loop bound.
		mRectCount = fs.size();
		for (i = 0, count = mRectCount; i < count; i++) {
			DM_RectF dmRectF = CommonUtil.toDMRectF(fs.get(i));
			mRectFs.add(dmRectF);
		}
	}

	public RectF getRectFByIndex(int index) {
		DM_RectF dmRectF = mRectFs.get(index);
		return dmRectF.toRectF();
	}
	
	/**
	 * The four points are stored by reference, not copied as setQuadPoints does, so later changes
	 * to them show up in this item.
	 */
	public void addQuadPoints(PointF p1,PointF p2,PointF p3,PointF p4){
		QuadPoint qp=new QuadPoint();
		
		qp.point1=p1;
		qp.point2=p2;
		qp.point3=p3;
		qp.point4=p4;
		
		this.mQuadPoints.add(qp);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<QuadPoint> getQuadPoints(){
		return mQuadPoints;
	}
	
	// point is 1-based: 1..4 select the corners of the quad.
	public PointF getQuadPointFByIndex(int index, int point) {
		QuadPoint qp=mQuadPoints.get(index);
		
		// The point starts at (0,0). Any point value outside 1..4 matches none of the branches, so
		// (0,0) is returned.
		PointF pt=new PointF();
		if(point==1){
			pt.set(qp.point1);
		}
		
		if(point==2){
			pt.set(qp.point2);
		}
		
		if(point==3){
			pt.set(qp.point3);
		}
		
		if(point==4){
			pt.set(qp.point4);
		}
		
		return pt;
	}
	
	public void setQuadPoints(ArrayList<QuadPoint> quadpoints) {
		int i;
		int count=quadpoints.size();
		this.mQuadPoints.clear();
		
		// Each corner is copied into a new PointF, so this item shares no point objects with the
		// caller's list.
		for (i=0; i < count; i++) {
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
		STO_AddEvent addEvent = new STO_AddEvent(this);
		addEvent.mTag = 1;
		// The event takes its page index from the undo item, and the tag is set to 1 before
		// dispatch.
		addEvent.mPageIndex = addEvent.mUndoItem.mPageIndex;
		STO_AddUndoItem addUndoItem = (STO_AddUndoItem) addEvent.mUndoItem;
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "StrikeOut", addEvent, new AddAnnotCallback(this, addUndoItem));
		return true;
	}

	@Override
	public boolean redoForOOM() {
		STO_AddEvent addEvent = new STO_AddEvent(this);
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEventForOOM(2, "StrikeOut", addEvent, null);
		// Unlike redo, this returns false, and no callback updates the page or view.
		return false;
	}

	@Override
	public boolean undo() {
		// A delete only needs the NM and page index, because removal looks the annotation up by
		// name.
		STO_DeleteUndoItem deleteUndoItem = new STO_DeleteUndoItem();
		deleteUndoItem.mNM = mNM;
		deleteUndoItem.mPageIndex = mPageIndex;
		STO_DeleteEvent deleteEvent = new STO_DeleteEvent(deleteUndoItem);
		deleteEvent.mPageIndex = mPageIndex;
		deleteEvent.mTag = 1;
		AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "StrikeOut", deleteEvent, new RemoveAnnotCallback(this));
		return true;
	}
	
}
