package com.ralderia.annot.ink;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

/**
 * An interface which provides the ink point lists of the current annotation.
 */
public interface InkPointsProvider extends AnnotProperties
{
    /**
     * The outer list holds strokes; each inner list is one stroke's points, as copyPointLists
     * treats them.
     */
    ArrayList<ArrayList<PointF>> getInkList();
}
