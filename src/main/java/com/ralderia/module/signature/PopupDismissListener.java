package com.ralderia.module.signature;

import android.widget.PopupWindow;

import com.ralderia.app.AppInstance;

/** Closing the signature list shows the reader's bars again (hidden while it shows). */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        AppInstance.getInstance().getReader().getReaderView().setBarsShown(true);
    }
}
