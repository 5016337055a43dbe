package com.ralderia.view.toolbar.bars;

import android.content.Context;

/**
 * A horizontal bar placed at the bottom of a page, such as the cloud file list's
 * download/share/delete bar.
 */
public class BottomBarLayout extends ToolbarBarLayout
{
	public BottomBarLayout(Context context)
	{
		super(context);
	}
}
