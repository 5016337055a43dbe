/*
 * When this popup closes, reruns the visibility update with the current page mode as both old and
 * new, so views being hidden play their hide animation.
 */
package com.ralderia.read;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ReaderView reader;

    PopupDismissListener(final ReaderView readerView) {
        reader = readerView;
    }

    @Override
    public void onDismiss() {
        reader.visibilityUpdater.onPageModeChanged(reader.controller.getPageCount(), reader.controller.getPageCount());
    }
}
