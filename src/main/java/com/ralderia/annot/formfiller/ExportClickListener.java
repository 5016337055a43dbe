package com.ralderia.annot.formfiller;

import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * The form group's export item of the More menu.
 */
class ExportClickListener implements MenuItemListener {
    final FormFillerModule module;

    ExportClickListener(FormFillerModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(MenuMoreItem item) {
        module.formManager.exportForm();
    }
}
