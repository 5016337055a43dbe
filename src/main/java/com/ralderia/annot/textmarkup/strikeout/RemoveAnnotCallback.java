/*
 * Completes the undo of an add. On success it finds the annotation by the item's NM, clears it as
 * the current annotation if it is selected, and removes it from the page. It then marks the
 * document modified and repaints the area the annotation covered. The page is retained and
 * released around the work.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RemoveAnnotCallback implements AnnotEventCallback {
	final STO_AddUndoItem item;

	RemoveAnnotCallback(STO_AddUndoItem addUndoItem) {
		this.item = addUndoItem;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		page.retain();
		if (success) {
			DM_Annot annot = page.getAnnot(item.mNM);
			PageView pageView = AppInstance.getInstance().getReader().getDocViewer().getPageView(item.mPageIndex);
			// The selection is cleared before removal, so the document does not keep the removed
			// annotation as its current one.
			if (annot == AppInstance.getInstance().getReader().getDocViewer().getDocument().getCurrentAnnot()) {
				AppInstance.getInstance().getReader().getDocViewer().getDocument().setCurrentAnnot(null, false);
			}
			page.removeAnnot(annot);
			AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
			if (pageView != null) {
				// The box is read from the removed annotation object, so the repaint covers where
				// it was drawn.
				RectF rectF = annot.getBBox().toRectF();
				pageView.toPageViewRect(rectF);
				pageView.refresh(CommonUtil.toRect(rectF), true, false, null);
			}
		}
		page.release();
	}

}
