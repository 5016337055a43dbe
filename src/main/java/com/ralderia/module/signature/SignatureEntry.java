package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One row of the signature list: the stored signature's path, whether it is the default, its
 * check mark in select mode, and the details loaded when it is used (bitmap, ink rect, colour,
 * pen diameter).
 */
class SignatureEntry {
    String path;
    boolean isDefault;
    boolean checked;
    Bitmap bitmap;
    Rect rect;
    int color;
    float diameter;
}
