package com.ralderia.annot.formfiller;

import com.ralderia.read.PageChangeListener;

/**
 * Sets the form items of the More menu again when the reader's page mode changes.
 */
class FormReadListener implements PageChangeListener {
    final FormFillerModule module;

    FormReadListener(FormFillerModule module) {
        this.module = module;
    }

    @Override
    public void onPageModeChanged(int oldMode, int newMode) {
        module.updateMenuState();
    }
}
