package com.ralderia.view.menu;

/**
 * Told when a row of the reader's More menu is tapped.
 */
public interface MenuItemListener
{
    void onItemClick(MenuMoreItem item);
}
