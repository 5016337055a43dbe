/*
 * Removes the callout annotation named by a delete-undo item after a successful annotation event.
 * It then marks the document modified and repaints the area the annotation covered.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CalloutRemoveTask implements AnnotEventCallback {
	 final CO_DelUndoItem undoItem;

	CalloutRemoveTask(CO_DelUndoItem delUndoItem) {
		undoItem = delUndoItem;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (success) {
			// retain and release bracket all the page work here, so the page is held for the whole
			// removal.
			page.retain();
			CO_Annot annot = (CO_Annot) page.getAnnot(undoItem.mNM);
			// The selection is cleared before removal, so the document never keeps a removed
			// annotation as its current one.
			if (annot == AppInstance.getInstance().getReader().getRenderer()
					.getCurrentDocument().getCurrentAnnot()) {
				AppInstance.getInstance().getReader().getRenderer().getCurrentDocument()
						.setCurrentAnnot(null, false);
			}
			page.removeAnnot(annot);
			AppInstance.getInstance().getReader().getRenderer().getCurrentDocument()
					.setModified(true);
			PageView pageView = AppInstance.getInstance().getReader()
					.getRenderer().getPageView(undoItem.mPageIndex);
			if (pageView != null) {
				// Only the stored box is redrawn, without the margin that the modify tasks add.
				RectF rectFb = undoItem.mBBox.toRectF();
				pageView.convertToViewRect(rectFb);
				Rect rectb = CommonUtil.toRect(rectFb);
				pageView.refresh(rectb, true, false, null);
			}
			page.release();
		}
	}
}
