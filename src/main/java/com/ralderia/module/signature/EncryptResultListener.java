package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Places a bitmap from the drawing page once the page has been popped. */
class EncryptResultListener implements Runnable {
    final BitmapSignCallback callback;
    final Bitmap bitmap;
    final Rect rect;
    final int color;

    EncryptResultListener(BitmapSignCallback callback, Bitmap bitmap, Rect rect, int color) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.rect = rect;
        this.color = color;
    }

    @Override
    public void run() {
        callback.applyBitmap(bitmap, rect, color);
    }
}
