/*
 * When the event succeeds, this finds the highlight named by the undo item's mNM, deselects it if
 * current, removes it, marks the document modified and redraws its area. Nothing happens when the
 * page has no annotation with that name.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RemoveHighlightUndo implements AnnotEventCallback {
	final HLT_AddUndoItem undoItem;

	RemoveHighlightUndo(HLT_AddUndoItem undoItem) {
		this.undoItem = undoItem;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (success) {
			DM_Annot annot = page.getAnnot(undoItem.mNM);
			if (annot != null) {
				// Clearing the selection first keeps the document from pointing at an annotation
				// that is no longer on its page.
				if (annot == AppInstance.getInstance().getReader().getDocViewer()
						.getDocument().getCurrentAnnot()) {
					AppInstance.getInstance().getReader().getDocViewer()
							.getDocument()
							.setCurrentAnnot(null, false);
				}
				page.retain();
				page.removeAnnot(annot);
				AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
				PageView pageView = AppInstance.getInstance().getReader().getDocViewer().getPageView(undoItem.mPageIndex);
				if (pageView != null) {
					// The box is read from the annot object still held after removal, giving the
					// area that must be redrawn.
					RectF dirtyBBox = annot.getBBox().toRectF();
					pageView.convertPdfRectToViewRect(dirtyBBox);
					pageView.refresh(
							CommonUtil.toRect(dirtyBBox), true, false, null);
				}
				page.release();
			}
		}
	}
};
