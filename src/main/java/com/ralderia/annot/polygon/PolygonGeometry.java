package com.ralderia.annot.polygon;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Vertex helpers of the polygon tools.
 */
class PolygonGeometry {
    /** A deep copy of the vertex list; null stays null. */
    static ArrayList<PointF> copyVertices(ArrayList<PointF> vertices) {
        if (vertices == null)
            return null;
        ArrayList<PointF> copy = new ArrayList<PointF>(vertices.size());
        for (PointF p : vertices)
            copy.add(new PointF(p.x, p.y));
        return copy;
    }
}
