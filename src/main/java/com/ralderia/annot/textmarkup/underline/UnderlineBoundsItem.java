/*
 * When its bounds are set, this toolbar circle item moves the color popup to the color button's
 * on-screen rectangle. It does this only while the underline dispatcher is the current tool and
 * the popup is showing.
 */
package com.ralderia.annot.textmarkup.underline;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;

class UnderlineBoundsItem extends ToolbarCircleItem{
	final UndoDispatcher owner;
	
	UnderlineBoundsItem(UndoDispatcher tool, Context context) {
		super(context);
		owner = tool;
	}

	/**
	 * The four coordinates are not read; the popup is anchored to the button's global visible
	 * rectangle instead.
	 */
	public void setBounds(int l, int t, int r, int b) {
		if (AppInstance.getInstance().getReader().getToolManager().getCurrentTool() == owner) {
			if (owner.popupMenu.isShowing()) {
				Rect rect = new Rect();
				owner.colorButton.getItemView().getGlobalVisibleRect(rect);
				owner.popupMenu.update(new RectF(rect));
			}
		}
	}

}
