package com.ralderia.view.toolbar.bars;

import com.ralderia.view.toolbar.ITB_BaseItem;

import java.util.Comparator;

/**
 * Orders a bar's items by their tag value, lowest first. Items with equal tags (for example the
 * default tag 0) keep the order in which they were added, since the bar sorts with a stable sort.
 */
class ItemComparator implements Comparator<ITB_BaseItem>
{
	ItemComparator(ToolbarBarLayout bar)
	{
	}

	@Override
	public int compare(ITB_BaseItem first, ITB_BaseItem second)
	{
		return Integer.compare(first.getTag(), second.getTag());
	}
}
