package com.ralderia.annot.formfiller;

import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * The form group's reset item of the More menu.
 */
class ResetClickListener implements MenuItemListener {
    final FormFillerModule module;

    ResetClickListener(FormFillerModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(MenuMoreItem item) {
        module.formManager.resetForm();
    }
}
