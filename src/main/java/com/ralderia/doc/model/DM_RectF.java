package com.ralderia.doc.model;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rectangle in PDF page space, where y grows upwards: top holds the larger y and bottom the
 * smaller one.
 */
public class DM_RectF {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public DM_RectF() {
    }

    public DM_RectF(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    public DM_RectF(RectF rect) {
        set(rect.left, rect.top, rect.right, rect.bottom);
    }

    public DM_RectF(DM_RectF rect) {
        set(rect);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(DM_RectF rect) {
        set(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void set(RectF rect) {
        set(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Edges count as inside.
     */
    public boolean contains(float x, float y) {
        return left < right && bottom < top && x >= left && x <= right && y >= bottom && y <= top;
    }

    /**
     * True when the two rectangles overlap (touching edges do not count).
     */
    public boolean intercts(DM_RectF rect) {
        return left < rect.right && rect.left < right && bottom < rect.top && rect.bottom < top;
    }

    /**
     * Grows this rectangle to enclose the other one; an empty other rectangle changes nothing and
     * an empty this takes the other as it is.
     */
    public void union(DM_RectF rect) {
        if (rect.left >= rect.right || rect.bottom >= rect.top)
            return;
        if (left >= right || bottom >= top) {
            set(rect);
            return;
        }
        left = Math.min(left, rect.left);
        right = Math.max(right, rect.right);
        bottom = Math.min(bottom, rect.bottom);
        top = Math.max(top, rect.top);
    }

    public void union(float x, float y) {
        left = Math.min(left, x);
        right = Math.max(right, x);
        bottom = Math.min(bottom, y);
        top = Math.max(top, y);
    }

    /**
     * Moves each side inwards by dx or dy; negative values grow the rectangle.
     */
    public void inset(float dx, float dy) {
        left += dx;
        right -= dx;
        top -= dy;
        bottom += dy;
    }

    /**
     * Swaps the sides where needed so that left <= right and bottom <= top.
     */
    public void sort() {
        if (left > right) {
            float t = left;
            left = right;
            right = t;
        }
        if (bottom > top) {
            float t = bottom;
            bottom = top;
            top = t;
        }
    }

    /**
     * Integer rectangle in screen order (top is the smaller value) that encloses this one.
     */
    public void roundOut(Rect dst) {
        dst.set((int) Math.floor(left), (int) Math.floor(Math.min(top, bottom)),
                (int) Math.ceil(right), (int) Math.ceil(Math.max(top, bottom)));
    }

    /**
     * Same numbers as an android RectF; the caller maps it through the page matrix.
     */
    public RectF toRectF() {
        return new RectF(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DM_RectF))
            return false;
        DM_RectF r = (DM_RectF) o;
        return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
    }

    @Override
    public int hashCode() {
        int h = Float.floatToIntBits(left);
        h = 31 * h + Float.floatToIntBits(top);
        h = 31 * h + Float.floatToIntBits(right);
        return 31 * h + Float.floatToIntBits(bottom);
    }
}
