package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.read.PageChangeListener;

/**
 * Page mode changes of the reader; the highlight module has nothing to redo for them (its tool's
 * selection and the handler's menu follow the page views on their next draw).
 */
class PageChangeHandler implements PageChangeListener {
    final HighlightModule module;

    PageChangeHandler(HighlightModule module) {
        this.module = module;
    }

    @Override
    public void onPageModeChanged(int oldMode, int newMode) {
    }
}
