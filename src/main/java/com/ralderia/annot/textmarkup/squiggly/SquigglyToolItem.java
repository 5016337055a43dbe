/*
 * Toolbar image item for the squiggly tool. Its setBounds keeps the more popup anchored to the
 * tool's toolbar anchor after layout changes.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

class SquigglyToolItem extends ToolbarImageItem
{
	final SquigglyTool owner;
		
	SquigglyToolItem(SquigglyTool owner, Context context)
	{
		super(context);
		this.owner = owner;
	}

	/**
	 * The l, t, r, b values are ignored. While the owner is the current tool, the popup is moved
	 * to the anchor view's current screen rectangle, with no check that it is showing.
	 */
	public void setBounds(int l, int t, int r, int b) 
	{
		if (AppInstance.getInstance().getReader().getToolManager().getCurrentTool() == owner) 
		{
			Rect rect = new Rect();
			owner.toolbarAnchor.getContentView().getGlobalVisibleRect(rect);
			AppInstance.getInstance().getReader().getMorePopup().update(new RectF(rect));
		}
	}
};
