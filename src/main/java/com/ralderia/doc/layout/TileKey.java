/*
 * Map key that compares tiles by the four edges of a Rect; hashCode folds left, top, right and
 * bottom with multiplier 31, consistent with equals.
 */
package com.ralderia.doc.layout;

import android.graphics.Rect;

class TileKey {
    /**
     * Held by reference, not copied: a key stored in a map must not change afterwards, while the
     * shared rectHolder key is re-pointed with setBounds for lookups without allocating.
     */
    protected Rect bounds;
    public TileKey(Rect holderBounds) {
        bounds = holderBounds;
    }

    public int width() {
        return bounds.width();
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public void setBounds(Rect rect) {
        bounds.set(rect);
    }

    public int height() {
        return bounds.height();
    }

    @Override
    public boolean equals(Object obj) {
        TileKey tileKey = (TileKey)obj;
        return bounds.equals(tileKey.bounds);
    }

    @Override
    public int hashCode() {
        int hash;
        hash = bounds.left;
        hash = 31 * hash + bounds.top;
        hash = 31 * hash + bounds.right;
        hash = 31 * hash + bounds.bottom;
        return hash;
    }
}
