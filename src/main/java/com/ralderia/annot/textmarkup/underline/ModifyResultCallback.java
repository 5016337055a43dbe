/*
 * Completes an underline property change after the document answers the modify event. On success
 * the page is told the annotation changed and the document is marked modified. When the caller
 * asked for undo, the undo item is pushed; otherwise the annotation's box is repainted here. The
 * result is then passed to any chained callback, on failure too.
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

class ModifyResultCallback implements AnnotEventCallback {
	final DM_Annot annot;
	final UnderlineHandler handler;
	final boolean modifiedByUser;
	final UNL_ModifyUndoItem undoItem;
	final DM_Document document;
	final AnnotEventCallback nextCallback;
	
	ModifyResultCallback(UnderlineHandler handler, DM_Document document, DM_Annot annot, boolean modifiedByUser, UNL_ModifyUndoItem undoItem, AnnotEventCallback nextCallback) {
		this.handler = handler;
		this.document = document;
		this.annot = annot;
		this.modifiedByUser = modifiedByUser;
		this.undoItem = undoItem;
		this.nextCallback = nextCallback;
	}
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page) {
		if (result) {
			// Retain and release wrap only the success branch, so the chained callback runs after
			// the page hold is released.
			page.retain();
			document.setModified(true);
			page.annotModified(annot);
			// This flag is the addUndo argument of UnderlineHandler.modifyAnnot, so calls that
			// record undo skip the explicit repaint below.
			if (modifiedByUser) {
				document.addUndoItem(undoItem);
			} else {
				PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(annot.getPage().getPageIndex());
				if (pageView != null) {
					RectF frame = annot.getBBox().toRectF();
					pageView.pdfToPageViewRect(frame);
					pageView.refresh(CommonUtil.toRect(frame), true, false, null);
				}
			}
			page.release();
		}
		if (nextCallback != null) {
			nextCallback.onResult(event, result, page);
		}
		
	}
	
}
