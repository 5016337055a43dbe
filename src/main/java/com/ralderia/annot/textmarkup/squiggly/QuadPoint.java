package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.PointF;

/**
 * The four corners of one marked line of text, in PDF space (pointA, pointB, pointC, pointD).
 */
public class QuadPoint {
    public PointF pointA;
    public PointF pointB;
    public PointF pointC;
    public PointF pointD;
}
