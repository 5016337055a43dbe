/*
 * Handles the result of replaying a squiggly add. On success it builds an SQG_Annot on the page
 * from the stored add item's fields, adds it, and marks the document modified. It then repaints
 * the affected area of the page view if one exists.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

class SquigglyAddCallback implements AnnotEventCallback {
	final SQG_AddUndoItem sourceItem;
	final SQG_AddUndoItem annotItem;
	
	/**
	 * The first argument is kept as annotItem and supplies the page index and name. The second is
	 * kept as sourceItem and supplies the geometry, color and text fields.
	 */
	SquigglyAddCallback(SQG_AddUndoItem sourceItem, SQG_AddUndoItem annotItem) {
		this.annotItem = sourceItem;
		this.sourceItem = annotItem;
	}
	
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		// The page is retained for the whole callback and released once at the end. The
		// do/while(false) lets the failure break skip straight to that release.
		page.retain();
		do
		{
			if (!success) 
				break;
			
			// pageView is null when the page is not currently shown. In that case the model is
			// updated without a repaint.
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(annotItem.mPageIndex);
			SQG_Annot annot = new SQG_Annot(page, "Squiggly", sourceItem.mBBox, sourceItem.mColor);
			int mRectCount = sourceItem.mRectCount;
			ArrayList<RectF> tempRectFs = new ArrayList<RectF>();
			for (int j = 0; j < mRectCount; j++) {
				tempRectFs.add(sourceItem.getRectFByIndex(j));
			}
			annot.mRectCount = mRectCount;
			annot.setNM(annotItem.mNM);
			annot.setRectFs(tempRectFs);
			annot.setQuadPoints(sourceItem.getQuadPoints());
			annot.setAuthor(sourceItem.mAuthor);
			annot.setContents(sourceItem.mContents);
			annot.setModifiedDate(sourceItem.mModifiedDate);
			annot.setOpacity(sourceItem.mOpacity);
			annot.setSubject(sourceItem.mSubject);
			page.addAnnot(annot);
			AppInstance.getInstance().getReader().getDocument().getDocument().setModified(true);
			
			if (pageView != null) {
				// The bounding box is in PDF coordinates and must be mapped to page view
				// coordinates before it can bound the refresh.
				RectF bbox = annot.getBBox().toRectF();
				pageView.pdfToPageViewRect(bbox);
				pageView.refresh(CommonUtil.toRect(bbox),true,false,null);
			}
		}while(false);
		page.release();		
	}
}
