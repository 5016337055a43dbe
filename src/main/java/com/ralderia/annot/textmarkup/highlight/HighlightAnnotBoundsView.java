/*
 * An image toolbar item whose relayout, while the owner controller is the current tool, moves the
 * app's more popup to the owner's more item. Unlike the property bar variant, this item does not
 * check first whether the popup is showing.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

class HighlightAnnotBoundsView extends ToolbarImageItem {
	final HighlightAnnotController owner;
	HighlightAnnotBoundsView(HighlightAnnotController controller,
			Context context) {
		super(context);
		owner = controller;
	}
	
	@Override
	public void setBounds(int left, int top,
			int right, int bottom) {
		if (AppInstance.getInstance().getReader().getToolManager().getCurrentTool() == owner) {
			Rect r = new Rect();
			owner.moreItem.getContentView().getGlobalVisibleRect(r);
			AppInstance.getInstance().getReader().getMainFrame().getMorePopup().update(new RectF(r));
		}
	}
}
