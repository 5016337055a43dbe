/*
 * Removes the underline named in a delete undo item once the delete event succeeds. It clears the
 * selection first if the selection points at that annotation, marks the document modified and
 * repaints the area the annotation covered.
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

class UndoDeleteCallback implements AnnotEventCallback{
	final UNL_DeleteUndoItem deleteItem;
	UndoDeleteCallback(UNL_DeleteUndoItem item) {
		this.deleteItem = item;
	}
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		page.retain();
		if (success) {
			// The annotation is found by its NM name, so it must still exist on the page.
			DM_Annot annot = page.getAnnot(deleteItem.mNM);
			if (annot == AppInstance.getInstance().getReader().getRenderer().getDocument().getCurrentAnnot()) {
				AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(null, false);
			}
			page.removeAnnot(annot);
			AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(deleteItem.mPageIndex);
			if (pageView != null) {
				// The repaint box is read from the removed annotation object after removal.
				RectF rect = annot.getBBox().toRectF();
				pageView.pdfToPageViewRect(rect);
				pageView.refresh(CommonUtil.toRect(rect), true, false, null);
			}
		}
		page.release();
		
	}
}
