package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

/**
 * Runs a moment after a configuration change (rotation) and moves the callout tool's style bar to
 * where its colour item now is.
 */
class ConfigChangedRunnable implements Runnable {
    final CalloutEventListener listener;

    ConfigChangedRunnable(CalloutEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CalloutModule module = listener.module;
        module.colorItem.getContentView().getGlobalVisibleRect(module.tempRect);
        module.propertyBar.update(new RectF(module.tempRect));
    }
}
