/*
 * Handles dimension lines by inheriting DefaultAnnotHandler and overriding only onDraw. onDraw
 * moves the tool panel and property bar along with the current "Line" annotation's drag rectangle.
 */
package com.ralderia.annot.line;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DefaultAnnotHandler;
import com.ralderia.view.annotreply.AnnotGeometry;

class LineDrawHandler extends DefaultAnnotHandler {
	public LineDrawHandler() {}

	@Override
	public void onDraw(DocumentView docView, Canvas canvas) {
		DM_Annot annot = docView.getDocument().getCurrentAnnot();
		if(null == annot || !annot.getType().equals("Line")) {
			return;
		}

		PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
		// If the page has no view, nothing is updated.
		if (pageView == null) {
			return;
		}
		if (dragMode != 1 || dragHandle != -1) {
			// The drag offset is the last point minus the down point. For example, a down point of
			// (10,10) and a last point of (25,4) give an offset of (15,-6).
			RectF dragRect = AnnotGeometry.calcDragRect(pageView, annot, dragMode, dragHandle, lastPoint.x-downPoint.x, lastPoint.y-downPoint.y);

			docView.isRectVisible(pageView.getPageIndex(), dragRect);

			// Keep the tool panel and property bar next to the dragged annotation
			toolPanel.updateAnchorRect(dragRect);
			if (propertyBar.isShowing())
				propertyBar.updatePosition(dragRect);
		}

	}

}
