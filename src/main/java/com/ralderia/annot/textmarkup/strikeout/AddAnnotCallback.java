/*
 * Rebuilds a strikeout annotation on the page once the native side reports that an add succeeded.
 * Geometry and properties come from newItem, while item supplies the page index and the NM name.
 * The new annotation is added to the page, the document is marked modified, and the annotation's
 * box is repainted if its page view exists. The page is retained for the whole callback and
 * released at the end.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

class AddAnnotCallback implements AnnotEventCallback {
	final STO_AddUndoItem item;
	final STO_AddUndoItem newItem;

	AddAnnotCallback(STO_AddUndoItem addUndoItem, STO_AddUndoItem newAddUndoItem) {
		this.item = addUndoItem;
		this.newItem = newAddUndoItem;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		page.retain();
		if (success) {
			PageView pageView = AppInstance.getInstance().getReader().getDocViewer().getPageView(item.mPageIndex);
			STO_Annot annot = new STO_Annot(page, "StrikeOut", newItem.mBBox, newItem.mColor);
			
			
			// Copies one rectangle per index up to newItem.mRectCount. That count must not exceed
			// the rectangles actually stored, or getRectFByIndex throws.
			int intcount=newItem.mRectCount;
			ArrayList<RectF> vR = new ArrayList<RectF>();
			for (int i=0; i < intcount; i++) {
				vR.add(this.newItem.getRectFByIndex(i));
			}
			annot.mRectCount=intcount;
			// The NM comes from item, so the re-added annotation keeps the name that a later undo
			// uses in page.getAnnot to find it again.
			annot.setNM(item.mNM);
			annot.setRectFs(vR);
			annot.setQuadPoints(newItem.getQuadPoints());
			annot.setAuthor(newItem.mAuthor);
			annot.setContents(newItem.mContents);
			annot.setModifiedDate(newItem.mModifiedDate);
			annot.setOpacity(newItem.mOpacity);
			annot.setSubject(newItem.mSubject);
			
			page.addAnnot(annot);
			AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
			if (pageView != null) {
				// The bounding box is in page space and must be converted to page-view coordinates
				// before refresh. Without this step the wrong screen area would be repainted.
				RectF rectF = annot.getBBox().toRectF();
				pageView.toPageViewRect(rectF);
				pageView.refresh(CommonUtil.toRect(rectF), true, false, null);
			}
			
		}
		page.release();
	}
	
}
