/*
 * Handles the result of undoing a squiggly add. On success it finds the annotation on the page by
 * the item's name and clears it as the document's current annotation if it is selected. It then
 * removes the annotation, marks the document modified and repaints the area it covered.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SquigglyRemoveCallback implements AnnotEventCallback {
	final SQG_AddUndoItem item;
	
	SquigglyRemoveCallback(SQG_AddUndoItem item) {
		this.item = item;
	}
	
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		// The page is retained for the whole callback. The do/while(false) lets the failure break
		// fall through to the single release.
		page.retain();
		do
		{
			if (!success)
				break;
			
			DM_Annot annot = page.getAnnot(item.mNM);
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(item.mPageIndex);
			// Clearing the selection first keeps the document from pointing at an annotation that
			// is no longer on the page.
			if (annot == AppInstance.getInstance().getReader().getDocument().getDocument().getCurrentAnnot()) 
				AppInstance.getInstance().getReader().getDocument().getDocument().setCurrentAnnot(null, false);
			
			page.removeAnnot(annot);
			AppInstance.getInstance().getReader().getDocument().getDocument().setModified(true);
			if (pageView != null) {
				// The removed annotation's bounding box is still read here and mapped from PDF to
				// page view coordinates for the refresh.
				RectF bbox = annot.getBBox().toRectF();
				pageView.pdfToPageViewRect(bbox);
				pageView.refresh(CommonUtil.toRect(bbox),true,false,null);
			}
		}while(false);
		page.release();		
	}
}
