package com.ralderia.view.toolbar.bars;

import android.content.Context;

/**
 * A horizontal bar placed at the bottom of a page, such as the file list's edit bar.
 */
public class BottomToolBar extends ToolbarBarLayout
{
	public BottomToolBar(Context context)
	{
		super(context);
	}
}
