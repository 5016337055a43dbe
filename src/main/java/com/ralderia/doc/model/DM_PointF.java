/*
 * Mutable float point whose public fields change in place through set and offset; the no-argument
 * constructor leaves it at (0, 0).
 */
package com.ralderia.doc.model;

/**
 * Point in PDF page space (y grows upwards).
 */
public class DM_PointF {
    public float x;
    public float y;

    public DM_PointF() {
    }

    public DM_PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * For example, offset(2, -3) moves (1, 1) to (3, -2).
     */
    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }
}
