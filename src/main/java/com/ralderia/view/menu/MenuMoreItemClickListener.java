package com.ralderia.view.menu;

import android.view.View;

/**
 * Click on a More-menu row: hands the row to its MenuItemListener unless the row is disabled,
 * then closes the More menu it is shown in.
 */
class MenuMoreItemClickListener implements View.OnClickListener
{
    final MenuMoreItem owner;
    final MenuMoreItem item;

    MenuMoreItemClickListener(MenuMoreItem owner, MenuMoreItem item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        if (!v.isEnabled() || item.listener == null)
            return;
        MenuGroup.dismissShown();
        item.listener.onItemClick(item);
    }
}
