/*
 * When the event succeeds, this rebuilds a highlight from the undo item's box, color, properties
 * and rects and adds it to the page. It then marks the document modified and redraws the
 * highlight's area if its page view exists.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddHighlightUndo implements AnnotEventCallback {
	final HLT_AddUndoItem undoItem;

	AddHighlightUndo(HLT_AddUndoItem undoItem) {
		this.undoItem = undoItem;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (success) {
			// retain and release pair around all the page changes in this block.
			page.retain();
			HLT_Annot annot = new HLT_Annot(page, "Highlight",
					undoItem.mBBox, undoItem.mColor);
			annot.setProperties(undoItem, false);
			annot.setRectFs(undoItem.mRectFList);
			
			page.addAnnot(annot);
			AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
			PageView pageView = AppInstance.getInstance().getReader().getDocViewer().getPageView(undoItem.mPageIndex);
			if (pageView != null) {
				RectF dirtyBBox = annot.getBBox().toRectF();
				// The annotation box is in PDF coordinates and is converted to view coordinates
				// before the refresh.
				pageView.convertPdfRectToViewRect(dirtyBBox);
				pageView.refresh(
						CommonUtil.toRect(dirtyBBox), true, false, null);
			}
			page.release();
		}
	}
};
