/*
 * Handles the page that arrives for an annotation jump: it finds the named annotation on that
 * page, scrolls the viewer to it and makes it the current annotation. When the page's cached
 * matrix can map the annotation's box into view coordinates, the view is scrolled to center the
 * box; otherwise it jumps to the page at the box's page-space corner.
 */
package com.ralderia.doc.layout;

import android.graphics.RectF;

import com.ralderia.app.common.BackgroundTaskAdapter;
import com.ralderia.app.logger.Logger;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class AnnotJumpCallback extends BackgroundTaskAdapter<DM_Page, Void, Void> {
	final RenderedDocument document;
	final String annotName;
	final int pageIndex;

	AnnotJumpCallback(RenderedDocument document, String annotName,
			int pageIndex) {
		this.document = document;
		this.annotName = annotName;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onResult(boolean result, final DM_Page rawPage, Void unused1,
			Void unused2) {
		// A null page is only logged; together with a false result it leaves the view and the
		// selection unchanged.
		if (rawPage == null) {
			Logger.log("null pointer", " 777777 dmPage == null, in getPage result");
		}
		if (result && rawPage != null) {
			DM_Annot dmAnnot = rawPage.getAnnot(annotName);
			if (dmAnnot != null) {
				if (document.mApp.getReader().getHandlerManager().getCurrentToolHandler() != null) {
					document.mApp.getReader().getHandlerManager().setCurrentToolHandler(null);
				}
				DM_RectF dmRect = dmAnnot.getBBox();
				RectF rect = dmRect.toRectF();
				PageView pageView = (PageView) document.docContext
						.getPageView(pageIndex);
				if (document.mapRectToPage(pageView, pageIndex, rect)) {
					// Offsets the mapped box so it sits in the middle of the viewer: for a viewer
					// 1000 wide and a box at left 600 with width 200, x = 600 - (1000 - 200) / 2 =
					// 200.
					float x = rect.left - (document.docContext.getWidth() - rect
							.width()) / 2f;
					float y = rect.top - (document.docContext.getHeight() - rect
							.height()) / 2f;
					document.docContext.scrollToPoint(pageIndex, x, y, false);
				} else {
					document.docContext.gotoPageAt(pageIndex, dmRect.left,
							dmRect.top, false);
				}

				if (document.mHandlerMgr.getCurrentToolHandler() != null) {
					document.mHandlerMgr.setCurrentToolHandler(null);
				}
				document.setCurrentAnnot(dmAnnot, true);
			}
		}
	}
}
