/*
 * Once a DM_Event succeeds, copies the values in a UNL_ModifyUndoItem onto the annotation looked
 * up by item.mNM. It then marks the document modified and redraws that area if the page has a
 * view.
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

class UnderlineModifyUndo implements AnnotEventCallback {
	final UNL_ModifyUndoItem item;
	UnderlineModifyUndo(UNL_ModifyUndoItem modifyUndoItem) {
		item = modifyUndoItem;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		// Retained for the whole callback and released at the end on both the success and failure
		// paths.
		page.retain();
		
		if (success) {
			DM_Annot markup = page.getAnnot(item.mNM);
			markup.setProperties(item, false);
			markup.setColor(item.mColor);
			markup.setOpacity(item.mOpacity);
			AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);
			page.annotModified(markup);
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(item.mPageIndex);

			if (pageView != null) {
				RectF oldBBox = markup.getBBox().toRectF();
				// The box is converted to page-view coordinates so that only that region of the
				// view is invalidated.
				pageView.convertToPageViewRect(oldBBox);
				
				pageView.invalidate(CommonUtil.toRect(oldBBox), true, false, null);
			}
		}
		page.release();
	}
}
