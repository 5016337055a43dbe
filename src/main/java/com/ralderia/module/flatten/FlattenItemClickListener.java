package com.ralderia.module.flatten;

import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * The Flatten item of the More menu: asks for confirmation before flattening.
 */
class FlattenItemClickListener implements MenuItemListener {
    final FLT_Module module;

    FlattenItemClickListener(FLT_Module module) {
        this.module = module;
    }

    @Override
    public void onItemClick(MenuMoreItem item) {
        this.module.showFlattenDialog();
    }
}
