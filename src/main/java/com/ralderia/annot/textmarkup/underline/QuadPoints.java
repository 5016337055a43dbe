package com.ralderia.annot.textmarkup.underline;

import android.graphics.PointF;

/**
 * The four corners of one marked line of text, in PDF space (topLeft, topRight, bottomRight, bottomLeft).
 */
public class QuadPoints {
    public PointF topLeft;
    public PointF topRight;
    public PointF bottomRight;
    public PointF bottomLeft;
}
