package com.ralderia.annot.tm.common;

import android.graphics.Paint;
import android.graphics.PointF;

import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;

/**
 * Drawing helpers shared by the text markup handlers and tools: the stroke width of a markup line
 * from the height of the text line it marks, and the vector steps of the squiggly wave.
 */
public class TextMarkupDrawer {
    /** Angle in radians between the two teeth directions of the squiggly wave. */
    public static final double ANGLE = Math.PI / 2;

    /**
     * Sets the paint's stroke width to a sixteenth of the text line height (the distance between
     * the two edges, in page units), scaled to the page view, and at least one pixel.
     */
    public static void setPaintWidth(DocumentView docView, PageView pageView, Paint paint, float edge1, float edge2) {
        float width = pageView.computeScale(Math.abs(edge1 - edge2) / 16f);
        paint.setStrokeWidth(width < 1 ? 1 : width);
    }

    // Other names callers use for setPaintWidth.
    public static void setupLinePaint(DocumentView docView, PageView pageView, Paint paint, float edge1, float edge2) {
        setPaintWidth(docView, pageView, paint, edge1, edge2);
    }

    public static void updateLinePaint(DocumentView docView, PageView pageView, Paint paint, float edge1, float edge2) {
        setPaintWidth(docView, pageView, paint, edge1, edge2);
    }

    public static void applyLineWidth(DocumentView docView, PageView pageView, Paint paint, float edge1, float edge2) {
        setPaintWidth(docView, pageView, paint, edge1, edge2);
    }

    /** Scales the vector to the given length, keeping its direction; a zero vector stays zero. */
    public static void scaleToLength(PointF vector, float length) {
        float current = vector.length();
        if (current == 0)
            return;
        vector.set(vector.x * length / current, vector.y * length / current);
    }

    /** Turns the vector by the angle (radians) about the origin. */
    public static void rotate(double angle, PointF vector) {
        double cos = Math.cos(angle), sin = Math.sin(angle);
        float x = (float) (vector.x * cos - vector.y * sin);
        float y = (float) (vector.x * sin + vector.y * cos);
        vector.set(x, y);
    }
}
