package com.ralderia.annot.ink;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;

/**
 * Redraws, on the UI thread, the part of the document view the engine reported for the ink
 * handler (InkTool.getSortOrder).
 */
class InkSortRunnable implements Runnable {
	final InkTool owner;
	final RectF rect;

	InkSortRunnable(InkTool owner, RectF rect) {
		this.owner = owner;
		this.rect = rect;
	}

	@Override
	public void run() {
		if (rect != null)
			owner.docView.invalidate(CommonUtil.toRect(rect));
	}
}
