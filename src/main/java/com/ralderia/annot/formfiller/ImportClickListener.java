package com.ralderia.annot.formfiller;

import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * The form group's import item of the More menu.
 */
class ImportClickListener implements MenuItemListener {
    final FormFillerModule module;

    ImportClickListener(FormFillerModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(MenuMoreItem item) {
        module.formManager.showImportDialog(null);
    }
}
