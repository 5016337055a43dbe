/*
 * On click, this shows the owner's property bar with its arrow, anchored at the owner's color
 * item. The Rect given at construction serves as scratch space and is overwritten on each click.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.View.OnClickListener;

class HighlightRectClickListener  implements OnClickListener {
	final Rect rect;
	final HighlightAnnotController owner;

	HighlightRectClickListener(HighlightAnnotController context, Rect rect) {
		owner = context;
		this.rect = rect;
	}

	@Override
	public void onClick(View v) {
		owner.propertyBar.setArrowVisible(true);
		owner.colorItem.getContentView().getGlobalVisibleRect(rect);
		owner.propertyBar.show(new RectF(rect), true);
	}
};
