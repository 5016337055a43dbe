package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

/**
 * Properties of a polygon annotation to add or apply: its vertices (PDF space) beside the general
 * ones; modified-flag bit 0x200000000 marks them as set.
 */
public interface PolygonProperties extends AnnotProperties {
    ArrayList<PointF> getVertices();
}
