package com.ralderia.view.toolbar;

/**
 * A bar in which one item at a time is shown as selected.
 */
public interface SelectableBar
{
	/**
	 * Marks the item selected and clears the selection of every other item.
	 */
	void selectItem(ITB_BaseItem item);
}
