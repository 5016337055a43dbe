/*
 * Finishes undoing an underline add. On success it finds the annotation by the add record's NM and
 * clears it as the document's current annotation if it is selected. It then removes it from the
 * page, marks the document modified and refreshes its region when the page view is loaded.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UnderlineRemoveCallback implements AnnotEventCallback{
	final UNL_AddUndoItem undoItem;
	
	UnderlineRemoveCallback(UNL_AddUndoItem undoItem) {
		this.undoItem = undoItem;
	}
	
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		page.retain();
		if (success) {
			DM_Annot annot = page.getAnnot(undoItem.mNM);
			// Clearing the selection first keeps the document from holding a current annotation
			// that is no longer on the page.
			if(annot == AppInstance.getInstance().getReader().getPageLoader().getDocument().getCurrentAnnot()){
				AppInstance.getInstance().getReader().getPageLoader().getDocument().setCurrentAnnot(null, false);
			}
			page.removeAnnot(annot);
			AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);

			int pageIndex = undoItem.mPageIndex;
			PageView pageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(pageIndex);
			if (pageView != null) {
				// The bounding box is read from the local reference after removal and converted
				// from PDF to view coordinates.
				RectF rectF = annot.getBBox().toRectF();
				pageView.pdfToPageViewRect(rectF);
				pageView.refreshRegion(CommonUtil.toRect(rectF), true, false, null);
			}
		}
		page.release();
	}
}
