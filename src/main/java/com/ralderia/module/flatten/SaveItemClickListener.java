package com.ralderia.module.flatten;

import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * The Save item of the More menu: saves the document in place.
 */
class SaveItemClickListener implements MenuItemListener {
    final FLT_Module module;

    SaveItemClickListener(FLT_Module module) {
        this.module = module;
    }

    @Override
    public void onItemClick(MenuMoreItem item) {
        this.module.runSave();
    }
}
