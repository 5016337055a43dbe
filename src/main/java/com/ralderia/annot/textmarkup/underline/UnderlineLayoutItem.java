/*
 * When its bounds are set while the underline dispatcher is the current tool, this toolbar image
 * item moves the reader's more popup to the color button's current on-screen rectangle. The passed
 * coordinates are not read.
 */
package com.ralderia.annot.textmarkup.underline;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

class UnderlineLayoutItem extends ToolbarImageItem{
	final UndoDispatcher owner;
	
	UnderlineLayoutItem(UndoDispatcher tool, Context context) {
		super(context);
		owner = tool;
	}

	public void setBounds(int l, int t, int r, int b) {
		if (AppInstance.getInstance().getReader().getToolManager().getCurrentTool() == owner) {
			Rect rect = new Rect();
			owner.colorButton.getItemView().getGlobalVisibleRect(rect);
			AppInstance.getInstance().getReader().getMorePopup().update(new RectF(rect));
		}
	}
}
