/*
 * Finishes deleting one erased annotation once the engine reports back. On success it removes the
 * annotation from its page, adds the delete to the eraser's group undo item, marks the document
 * modified and redraws the annotation's box. addToGroup decides whether this call also pushes the
 * group onto the undo stack. The chained callback always gets the result, but with no event or
 * page.
 */
package com.ralderia.annot.ink;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class InkDeleteCallback implements AnnotEventCallback {
	final EraserToolHandler owner;
	final DM_Annot annot;
	final ERS_UndoItem groupItem;
	final IA_DeleteUndoItem deleteItem;
	final boolean addToGroup;
	final AnnotEventCallback chainedCallback;

	InkDeleteCallback(EraserToolHandler owner, DM_Annot annot,
			ERS_UndoItem groupItem, IA_DeleteUndoItem deleteItem,
			boolean addToGroup, AnnotEventCallback chainedCallback) {
		this.owner = owner;
		this.annot = annot;
		this.groupItem = groupItem;
		this.deleteItem = deleteItem;
		this.addToGroup = addToGroup;
		this.chainedCallback = chainedCallback;
	}

	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page) {
		if (result) {
			page.removeAnnot(annot);
			// The delete joins the group even when addToGroup is false, so several deletes can
			// share one undo step.
			groupItem.addUndoItem(deleteItem);
			if (addToGroup) {
				InkClickListener.getDocumentManager().addUndoItem(
						groupItem);
			}

			InkClickListener.getDocumentManager()
					.setModified(true);

			PageView pageView = InkClickListener.getPageView(deleteItem.mPageIndex);
			if (pageView != null) {
				// The box is in PDF space and is converted to page-view space before the redraw.
				RectF rect = annot.getBBox()
						.toRectF();
				pageView.pdfToPageView(rect);
				pageView.refresh(CommonUtil
						.toRect(rect), true, false, null);
			}
		}
		if (chainedCallback != null) {
			chainedCallback.onResult(null, result, null);
		}
	}
}
