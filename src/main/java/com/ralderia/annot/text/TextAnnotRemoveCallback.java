/*
 * Completes removing a text note once the document reports the event's result, and does nothing on
 * failure. It finds the note on the page by the add record's name and clears it as the current
 * annotation if it is selected. It then hands the note to the delete record, removes it, marks the
 * document modified and redraws its former box.
 */
package com.ralderia.annot.text;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TextAnnotRemoveCallback implements AnnotEventCallback {
	  
	final TA_AddUndoItem addItem;
	final TA_DelUndoItem delItem;
	
	TextAnnotRemoveCallback(TA_AddUndoItem addItem, TA_DelUndoItem delItem) {
		this.addItem = addItem;
		this.delItem = delItem;
	}
	
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page) {
		if (result) {
			// The page is retained while the note is looked up and removed, and it is released
			// both on the not-found return and at the normal end.
			page.retain();

			TA_Annot annot = (TA_Annot) page.getAnnot(addItem.mNM);
			if (annot == null) {
				page.release();
				return;
			}

			if (annot == AppInstance.getInstance().getReader().getDocViewer().getDocument().getCurrentAnnot()) {
				AppInstance.getInstance().getReader().getDocViewer().getDocument().setCurrentAnnot(null, false);
			}

			// The delete record is given the note before it is removed from the page.
			delItem.setCurrentValue(annot);
			page.removeAnnot(annot);
			
			AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
			PageView pageview = AppInstance.getInstance().getReader().getDocViewer().getPageView(addItem.mPageIndex);
			if (pageview != null) {
				RectF rf = addItem.mBBox.toRectF();
				pageview.convertPdfToDisplayRect(rf);
				Rect rc = CommonUtil.toRect(rf);
				pageview.refresh(rc, true, false, null);
			}
			page.release();
		}
	}

}
