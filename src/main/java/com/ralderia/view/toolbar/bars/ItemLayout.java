package com.ralderia.view.toolbar.bars;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The root view of a ToolbarItem: a LinearLayout that holds the item's text and image views.
 */
class ItemLayout extends LinearLayout
{
	ItemLayout(ToolbarItem item, Context context)
	{
		super(context);
	}
}
