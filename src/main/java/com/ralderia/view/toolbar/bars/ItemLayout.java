package com.ralderia.view.toolbar.bars;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The root view of a ToolbarItem: a LinearLayout that holds the item's text and image views; each
 * layout pass tells the item its new bounds (ToolbarItem.setBounds).
 */
class ItemLayout extends LinearLayout
{
	private final ToolbarItem item;

	ItemLayout(ToolbarItem item, Context context)
	{
		super(context);
		this.item = item;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		item.setBounds(left, top, right, bottom);
	}
}
