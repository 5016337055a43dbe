package com.ralderia.module.flatten;

import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * The Save As item of the More menu: asks for the target path.
 */
class SaveAsItemClickListener implements MenuItemListener {
    final FLT_Module module;

    SaveAsItemClickListener(FLT_Module module) {
        this.module = module;
    }

    @Override
    public void onItemClick(MenuMoreItem item) {
        this.module.showSaveAsDialog();
    }
}
