/*
 * On click, this opens the more popup of the reader reached through the owner's appInstance,
 * anchored at the screen rect of the owner's more item.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.View.OnClickListener;

class HighlightApplyClickListener implements
		OnClickListener {
	final HighlightAnnotController owner;
	HighlightApplyClickListener(HighlightAnnotController controller) {
		owner = controller;
	}
	@Override
	public void onClick(View v) {
		Rect r = new Rect();
		owner.moreItem.getContentView().getGlobalVisibleRect(r);
		owner.appInstance.getReader().getMorePopup().show(new RectF(r), true);
	}
};
