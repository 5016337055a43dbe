package com.ralderia.annot.ink;

import android.graphics.Bitmap;

import com.ralderia.doc.model.DM_Event;

/**
 * Sets up bitmap-mode drawing for the "Ink" handler: the bitmap the engine draws strokes into,
 * with the pencil's colour and opacity.
 */
class IA_InitCanvasEvent extends DM_Event {
    final Bitmap mBitmap;
    final int mColor;
    final int mOpacity;
    final float mScale;

    IA_InitCanvasEvent(Bitmap bitmap, int color, int opacity, float scale) {
        mBitmap = bitmap;
        mColor = color;
        mOpacity = opacity;
        mScale = scale;
    }
}
