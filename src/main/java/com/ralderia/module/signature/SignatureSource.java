package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Receives a finished signature: the drawing page and the signature list hand over the bitmap,
 * the rect of the ink inside it and the ink colour; closeFragment leaves the drawing page.
 */
interface SignatureSource {
    /** fitPage is true when the bitmap comes from the drawing page, which is closed first. */
    void onBitmapReady(boolean fitPage, Bitmap bitmap, Rect rect, int color);

    void closeFragment();

    /** A signature picked in the list. */
    default void onSignatureSelected(boolean fitPage, Bitmap bitmap, Rect rect, int color) {
        onBitmapReady(fitPage, bitmap, rect, color);
    }
}
