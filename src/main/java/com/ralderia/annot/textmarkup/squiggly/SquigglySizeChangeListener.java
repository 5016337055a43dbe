/*
 * Calls the squiggly tool's onPageChanged whenever the reader reports a page-mode change. The two
 * mode numbers are not passed on.
 */
package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.read.PageChangeListener;

class SquigglySizeChangeListener implements PageChangeListener {
    final SquigglyModule module;

    SquigglySizeChangeListener(SquigglyModule squigglyModule) {
        module = squigglyModule;
    }

    @Override
    public void onPageModeChanged(int i, int j) {
        module.squiggly.onPageChanged();
    }
}
