package com.ralderia.annot.ink;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class InkRefreshListener implements AnnotEventCallback {
	final EraserToolHandler owner;
	final DM_Annot annot;
	final PageView pageView;
	final ErasedInk propertyBar;

	InkRefreshListener(EraserToolHandler owner, DM_Annot annot,
			PageView pageView, ErasedInk propertyBar) {
		this.owner = owner;
		this.annot = annot;
		this.pageView = pageView;
		this.propertyBar = propertyBar;
	}

	/**
	 * Runs whatever the result. Redraws the annotation's current box, converted from PDF to
	 * page-view space, and lets the eraser draw the annotation.
	 */
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page) {
		RectF newRect = annot.getBBox().toRectF();
		pageView.pdfToPageView(newRect);
		pageView.refresh(CommonUtil.toRect(newRect), true, false, null);
		propertyBar.visible = true;
	}
}
