/*
 * Applies a saved modify undo item to the underline named in it once the modify event succeeds. It
 * then marks the document modified, tells the page the annotation changed and repaints its box.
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

class UndoModifyCallback implements AnnotEventCallback{
	final UNL_ModifyUndoItem modifyItem;
	UndoModifyCallback(UNL_ModifyUndoItem item) {
		this.modifyItem = item;
	}
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		page.retain();
		if (success) {
			DM_Annot annot = page.getAnnot(modifyItem.mNM);
			// setProperties runs first; color and opacity are then written explicitly from the
			// item's mColor and mOpacity.
			annot.setProperties(modifyItem, false);
			annot.setColor(modifyItem.mColor);
			annot.setOpacity(modifyItem.mOpacity);
			
			AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);
			page.annotModified(annot);
			
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(modifyItem.mPageIndex);
			if (pageView != null) {
				RectF rect = annot.getBBox().toRectF();
				pageView.pdfToPageViewRect(rect);
				pageView.refresh(CommonUtil.toRect(rect), true, false, null);
			}
		}
		page.release();
	}
}
