/*
 * Shares the same dismiss handling as PopupDismissListener: the visibility update reruns with the
 * unchanged page mode, so hidden views animate out.
 */
package com.ralderia.read;

import android.widget.PopupWindow;

class SecondPopupDismissListener implements PopupWindow.OnDismissListener {
    final ReaderView reader;

    SecondPopupDismissListener(final ReaderView readerView) {
        reader = readerView;
    }

    @Override
    public void onDismiss() {
        reader.visibilityUpdater.onPageModeChanged(reader.controller.getPageCount(), reader.controller.getPageCount());
    }
}
