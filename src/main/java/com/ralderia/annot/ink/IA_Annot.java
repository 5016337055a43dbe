/*
 * Keeps an ink annotation's stroke data in the inherited mDatas store under integer keys and moves
 * it to and from undo items and property objects. create builds a new annotation with a fresh
 * uuid, the document's author and matching creation and modified dates. clone and both
 * setProperties overloads pass list data through InkUtil's copy helpers. Ink type 1 also carries
 * pressure lists and a psi path with flags, and clone copies these only for that type.
 */
package com.ralderia.annot.ink;

import android.graphics.PointF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

public class IA_Annot extends DM_Annot {
	protected static final int DATA_INKTYPE = 1;
	protected static final int DATA_PRESSURELIST = 2;
	protected static final int DATA_PSIPATH = 3;
	protected static final int DATA_PSIPATHFLAGS = 4;
	protected static final int DATA_INKLIST = 9;
	
	/**
	 * Starts at -1; nothing in this class changes it.
	 */
	protected int mPageIndex = -1;
	
	public IA_Annot(DM_Page page, int inkType) {
		super(page, "Ink");
		// The ink type is stored at construction, so getInkType works before any other setter
		// runs.
		mDatas.setValue(DATA_INKTYPE, inkType);
	}

	protected static IA_Annot create(DM_Document doc, DM_Page page, DM_RectF rect,
			int color, int opacity, float lineWidth, int type, ArrayList<ArrayList<PointF>> inkList,
			ArrayList<ArrayList<Float>> pressureList) {
		IA_Annot annot = new IA_Annot(page, type);
		annot.setNM(CommonUtil.generateUuid(null));
		annot.setBBox(rect);
		annot.setColor(color);
		annot.setOpacity(opacity);
		annot.setLineWidth(lineWidth);
		annot.setAuthor(CommonUtil.getReviewTitle(doc));
		annot.setCreationDate(CommonUtil.nowPdfDate());
		// A new annotation's modified date equals its creation date.
		annot.setModifiedDate(annot.getCreationDate());
		annot.setInkList(InkUtil.copyPointLists(inkList));
		annot.setPressureList(InkUtil.copyFloatLists(pressureList));
		return annot;
	}

	@Override
	public DM_Annot clone() {
		IA_Annot newAnnot = new IA_Annot(mPage, getInkType());
		newAnnot.ndkSetGeneralInfo(mType, mRect,
				mColor, mLineWidth, mFlags, mSubject,
				mNM, mAuthor, mCreationDate, mModifiedDate,
				mContents, mIntent, mBorderStyle, mDashes,
				mReplyTo, mReplyType);
		newAnnot.mDatas.setValue(DATA_INKTYPE, getInkType());
		newAnnot.setInkList(InkUtil.copyPointLists(getInkList()));
		// For any type other than 1, the clone gets only the general info, the ink type and the
		// ink list.
		if (getInkType() == 1) {
			newAnnot.setPressureList(InkUtil.copyFloatLists(getPressureList()));
			newAnnot.setPsiPath(InkUtil.copyPoints(getPsiPath()));
			newAnnot.setPsiPathFlags(getPsiPathFlags());
		}
		return newAnnot;
	}
	
	public ArrayList<ArrayList<PointF>> getInkList() {
		return InkUtil.getInkList(mDatas);
	}

	protected int getInkType() {
		return InkUtil.getInkType(mDatas);
	}

	protected ArrayList<ArrayList<Float>> getPressureList() {
		return InkUtil.getFloatLists(mDatas);
	}
	
	protected ArrayList<PointF> getPsiPath() {
		return InkUtil.getPoints(mDatas);
	}
	
	protected ArrayList<Integer> getPsiPathFlags() {
		return InkUtil.getFlags(mDatas);
	}

	/**
	 * Sets all four ink fields whatever the ink type.
	 */
	protected void ndkSetSpecialInfo(ArrayList<ArrayList<PointF>> inkList, ArrayList<ArrayList<Float>> pressureList,
            ArrayList<PointF> psiPath, ArrayList<Integer> psiPathFlags) {
	    setInkList(inkList);
	    setPressureList(pressureList);
        setPsiPath(psiPath);
        setPsiPathFlags(psiPathFlags);
	}
	
	public void setInkList(ArrayList<ArrayList<PointF>> inkList) {
		InkUtil.setInkList(mDatas, inkList);
	}

	protected void setInkType(int inkType) {
		InkUtil.setInkType(mDatas, inkType);
	}

	protected void setPressureList(ArrayList<ArrayList<Float>> pressureList) {
		InkUtil.setFloatLists(mDatas, pressureList);
	}

	protected void setPsiPath(ArrayList<PointF> psiPath) {
		InkUtil.setPoints(mDatas, psiPath);
	}
	
	protected void setPsiPathFlags(ArrayList<Integer> psiPathFlags) {
		InkUtil.setFlags(mDatas, psiPathFlags);
	}
	
	@Override
	public void setProperties(DM_UndoItem undoItem, boolean setOldValue) {
		super.setProperties(undoItem, setOldValue);
		// true restores the undo state from mOldDatas, and false applies the redo state from
		// mDatas.
		AppParams datas = setOldValue ? undoItem.mOldDatas : undoItem.mDatas;
		// Each field is replaced only when the undo item holds it, and a missing entry keeps the
		// current value. The ink type is not changed here.
		if (InkUtil.getInkList(datas) != null) {
			setInkList(InkUtil.copyPointLists(InkUtil.getInkList(datas)));
		}
		if (InkUtil.getFloatLists(datas) != null) {
			setPressureList(InkUtil.copyFloatLists(InkUtil.getFloatLists(datas)));
		}
		if (InkUtil.getPoints(datas) != null) {
			setPsiPath(InkUtil.copyPoints(InkUtil.getPoints(datas)));
		}
		if (InkUtil.getFlags(datas) != null) {
			setPsiPathFlags(InkUtil.getFlags(datas));
		}
	}

	@Override
	public void setProperties(AnnotProperties attr) {
		super.setProperties(attr);
        // Only property objects that supply ink points add stroke data. Any other kind updates
        // just the general fields the superclass handles.
        if (attr instanceof InkPointsProvider) {
        	InkPointsProvider ip = (InkPointsProvider)attr;
        	// only take the ink list when it is marked as changed
			if ((attr.getModifiedFlags() & 0x200000000L) != 0L) {
				setInkList(InkUtil.copyPointLists(ip.getInkList()));
			}
		}
	}
}
