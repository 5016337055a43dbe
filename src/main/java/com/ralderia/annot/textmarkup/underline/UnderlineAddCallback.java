/*
 * Finishes a redone underline add. When the document reports success, it builds a new annotation
 * from the add record carried by the event and adds it to the page. It then marks the document
 * modified and refreshes the annotation's region if that page view is loaded. The page is retained
 * for the callback and released even on failure.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

class UnderlineAddCallback implements AnnotEventCallback{
	final UNL_AddUndoItem undoItem;
	final UNL_AddEvent addEvent;
	
	UnderlineAddCallback(UNL_AddUndoItem undoItem, UNL_AddEvent addEvent) {
		this.undoItem = undoItem;
		this.addEvent = addEvent;
	}
	
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		page.retain();
		if (success) {
			// Geometry and properties come from the event's record, while NM and page index come
			// from the record passed to the constructor.
			UNL_AddUndoItem addItem = (UNL_AddUndoItem) addEvent.mUndoItem;
			UNL_Annot annot = new UNL_Annot(page, "Underline", addItem.mBBox, addItem.mColor);
			int rectCount = addItem.mRectCount;
			ArrayList<RectF> rectFs = new ArrayList<RectF>();
			for(int i=0 ; i<rectCount ; i++)
			{
				rectFs.add(addItem.getRectFByIndex(i));
			}
			annot.mRectCount = rectCount;
			annot.setNM(undoItem.mNM);
			annot.setRectFs(rectFs);
			annot.setQuadPoints(addItem.getQuadPoints());
			annot.setAuthor(addItem.mAuthor);
			annot.setContents(addItem.mContents);
			annot.setModifiedDate(addItem.mModifiedDate);
			annot.setOpacity(addItem.mOpacity);
			annot.setSubject(addItem.mSubject);
			page.addAnnot(annot);
			AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);

			int pageIndex = undoItem.mPageIndex;
			PageView pageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(pageIndex);
			if (pageView != null) {
				// The bounding box is in PDF coordinates, so it is converted to page-view
				// coordinates before the region is refreshed.
				RectF rectF = annot.getBBox().toRectF();
				pageView.pdfToPageViewRect(rectF);
				pageView.refreshRegion(CommonUtil.toRect(rectF), true, false, null);
			}
		}
		page.release();
	}
}
