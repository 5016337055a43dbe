/*
 * Finishes an underline deletion after the document reports the delete event's outcome. On success
 * it removes the annotation from its page, marks the document modified, records the undo item when
 * asked and repaints the vacated area. It then passes the same result to any chained callback.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteResultCallback implements AnnotEventCallback {
	final UnderlineHandler handler;
	final UNL_DeleteUndoItem undoItem;
	final DM_Document document;
	final boolean addUndo;
	final DM_Annot annot;
	final AnnotEventCallback nextCallback;
	DeleteResultCallback(UnderlineHandler handler, DM_Annot annot, DM_Document document, boolean addUndo, UNL_DeleteUndoItem undoItem, AnnotEventCallback nextCallback) {
		this.handler = handler;
		this.annot = annot;
		this.document = document;
		this.addUndo = addUndo;
		this.undoItem = undoItem;
		this.nextCallback = nextCallback;
	}
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page) {
		// The page is held for the whole method, including the chained callback, and is released
		// only at the end.
		page.retain();
		if (result) {
			page.removeAnnot(annot);
			document.setModified(true);
			if (addUndo) {
				document.addUndoItem(undoItem);
			}
			// The repaint region is the removed annotation's bounding box converted to page-view
			// coordinates; nothing is drawn when that page has no view.
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(annot.getPage().getPageIndex());
			if (pageView != null) {
				RectF frame = annot.getBBox().toRectF();
				pageView.pdfToPageViewRect(frame);
				pageView.refresh(CommonUtil.toRect(frame), true, false, null);
			}
		}
		if (nextCallback != null) {
			nextCallback.onResult(event, result, page);
		}
		page.release();
	}	
}
