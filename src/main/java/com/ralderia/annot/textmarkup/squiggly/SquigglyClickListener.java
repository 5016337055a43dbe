package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class SquigglyClickListener implements View.OnClickListener
{
	final SquigglyEditor owner;
	SquigglyClickListener(SquigglyEditor owner){
		this.owner = owner;
	}
	/**
	 * Shows the property toolbar next to the anchor view, using the anchor's visible rectangle in
	 * screen coordinates at click time.
	 */
	@Override
	public void onClick(View v) {
		Rect rect = new Rect();
		owner.toolbarAnchor.getAnchorView().getGlobalVisibleRect(rect);
		owner.propertyBar.getPropertyHost().getToolbar().showRect(new RectF(rect), true);
	}
};
