/*
 * An image toolbar item that, after each relayout, moves the app-wide more popup to the owner's
 * more item. It does this only while the owner's style state is the current tool and the popup is
 * showing.
 */
package com.ralderia.annot.text;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

class TextAnnotToolbarView extends ToolbarImageItem {
	final TextAnnotModule owner;
	TextAnnotToolbarView(TextAnnotModule annotModule, Context context) {
		super(context);
		this.owner = annotModule;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		if (owner.readerHost.getToolManager().getCurrentTool() == owner.styleState) {
			if (AppInstance.getInstance().getReader().getMainFrame().getMorePopup().isShowing()) {
				Rect r = new Rect();
				// getGlobalVisibleRect fills r with the item's visible area in screen coordinates,
				// which becomes the popup's new anchor.
				owner.moreItem.getContentView().getGlobalVisibleRect(r);
				AppInstance.getInstance().getReader().getMainFrame().getMorePopup().update(new RectF(r));
			}
		}
	}
}
