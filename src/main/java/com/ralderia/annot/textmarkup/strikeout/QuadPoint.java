package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.PointF;

/**
 * The four corners of one marked line of text, in PDF space (point1, point2, point3, point4).
 */
public class QuadPoint {
    public PointF point1;
    public PointF point2;
    public PointF point3;
    public PointF point4;
}
