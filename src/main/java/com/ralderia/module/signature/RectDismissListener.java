package com.ralderia.module.signature;

import android.graphics.RectF;
import android.widget.PopupWindow;

import com.ralderia.app.AppInstance;

/**
 * The list opened over a placed signature: closing it shows the reader's bars and the signature's
 * menu again at rect (the handler's rect, so a signature picked in the list moves it first).
 */
class RectDismissListener implements PopupWindow.OnDismissListener {
    final RectF rect;

    RectDismissListener(RectF rect) {
        this.rect = rect;
    }

    @Override
    public void onDismiss() {
        AppInstance.getInstance().getReader().getReaderView().setBarsShown(true);
        AppInstance.getInstance().getReader().getReaderView().getPropertyBar().setAnchorRect(rect);
    }
}
