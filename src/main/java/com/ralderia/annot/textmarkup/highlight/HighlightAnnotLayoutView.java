/*
 * A circle toolbar item whose relayout, while the owner controller is the current tool and its
 * property bar is showing, moves that bar to the owner's color item.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;

class HighlightAnnotLayoutView extends ToolbarCircleItem {
	final HighlightAnnotController owner;
	HighlightAnnotLayoutView(HighlightAnnotController controller,
			Context context) {
		super(context);
		this.owner = controller;
	}
	
	@Override
	public void setBounds(int left, int top,
			int right, int bottom) {
		if (AppInstance.getInstance().getReader().getToolManager().getCurrentTool() == owner) {
			if (owner.propertyBar.isShowing()) {
				Rect r = new Rect();
				// getGlobalVisibleRect yields screen coordinates, which the bar uses as its
				// anchor.
				owner.colorItem.getContentView().getGlobalVisibleRect(r);
				owner.propertyBar.update(new RectF(r));
			}
		}
	}
}
