package com.ralderia.annot.line;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

/**
 * Properties of a line annotation to add or apply: its two ending points, the ending-style pair
 * (start, stop) and the caption flag, beside the general ones.
 */
public interface LineProperties extends AnnotProperties {
    ArrayList<PointF> getEndingPoints();

    ArrayList<String> getEndingStyles();

    boolean isCaption();
}
