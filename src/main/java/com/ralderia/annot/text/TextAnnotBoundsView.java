/*
 * A circular toolbar item that, after each relayout, moves the open property bar to the owner's
 * color item. It does this only while the owner's style state is the reader's current tool.
 */
package com.ralderia.annot.text;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.view.toolbar.bars.ToolbarCircleItem;

class TextAnnotBoundsView extends ToolbarCircleItem {
	final TextAnnotModule owner;
	TextAnnotBoundsView(TextAnnotModule annotModule, Context context) {
		super(context);
		this.owner = annotModule;
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		if (owner.readerHost.getToolManager().getCurrentTool() == owner.styleState) {
			if (owner.propertyBar.isShowing()) {
				Rect r = new Rect();
				owner.colorItem.getContentView().getGlobalVisibleRect(r);
				owner.propertyBar.update(new RectF(r));
			}
		}
	}
}
