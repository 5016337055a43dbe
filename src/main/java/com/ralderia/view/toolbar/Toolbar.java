package com.ralderia.view.toolbar;

/**
 * The home screen's navigation bar: the pages add their entries to it, select the entry of the
 * page shown, and remove their entries when they are torn down.
 */
public interface Toolbar extends ITB_BaseBar, SelectableBar
{
	default void setSelectedItem(ITB_BaseItem item)
	{
		selectItem(item);
	}

	/**
	 * Called from a page's teardown; removes the page's entry.
	 */
	default boolean updateItem(ITB_BaseItem item)
	{
		return removeItem(item);
	}
}
