/*
 * Toolbar circle item for the squiggly tool. Its setBounds keeps the layout panel anchored when
 * the toolbar is laid out again.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;

class SquigglyLayoutItem extends ToolbarCircleItem
{
	final SquigglyTool owner;	
	
	SquigglyLayoutItem(SquigglyTool owner, Context context)
	{
		super(context);
		this.owner = owner;
	}

	/**
	 * The l, t, r, b values are ignored. The panel is re-anchored only when the owner is the
	 * active tool and the panel is open, using the anchor view's current screen rectangle.
	 */
	public void setBounds(int l, int t, int r, int b)
	{
		if (AppInstance.getInstance().getReader().getToolManager().getCurrentTool() == owner) 
		{
			if (owner.layoutPanel.isShowing()) 
			{
				Rect rect = new Rect();
				owner.layoutAnchor.getContentView().getGlobalVisibleRect(rect);
				owner.layoutPanel.update(new RectF(rect));
			}
		}
	}
};
