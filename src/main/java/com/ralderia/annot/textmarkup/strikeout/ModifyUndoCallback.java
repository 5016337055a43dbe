/*
 * Restores a strikeout annotation's earlier properties when a modify step is undone, working from
 * the name, page index, color and opacity saved in the undo item.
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

class ModifyUndoCallback implements AnnotEventCallback {
	final STO_ModifyUndoItem item;

	ModifyUndoCallback(STO_ModifyUndoItem item) {
		this.item = item;
	}

	@Override
	public void onResult(DM_Event event, boolean isUndo, DM_Page page) {
		// The page is retained for the whole callback and released at its end on both paths; when
		// isUndo is false nothing else happens.
		page.retain();

		if (isUndo) {
			DM_Annot annot = page.getAnnot(item.mNM);

			annot.setProperties(item, false);

			annot.setColor(item.mColor);
			annot.setOpacity(item.mOpacity);

			// The document is marked modified and the page notified only after all properties are
			// set, so both see the restored state.
			AppInstance.getInstance().getReader().getRenderer().getDoc().setModified(true);
			page.annotModified(annot);

			PageView pV = AppInstance.getInstance().getReader().getRenderer().getPageViewAt(item.mPageIndex);
			if (pV != null) {
				// redraw the annotation's area on the visible page
				RectF bbox = annot.getBBox().toRectF();
				// The bounding box is converted in place from page coordinates to page-view
				// coordinates before it becomes the integer rect that is refreshed.
				pV.toPageViewRect(bbox);
				pV.refresh(CommonUtil.toRect(bbox), true, false, null);
			}
		}

		page.release();
	}
}
