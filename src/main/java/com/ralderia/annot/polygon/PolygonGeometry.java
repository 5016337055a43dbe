package com.ralderia.annot.polygon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;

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

    /** The property bar items of the polygon tools: 1 colour, 2 opacity, 4 line width. */
    long getFlag() {
        return 7L;
    }

    /** The closed outline of the annotation's vertices in pageView's pixels. */
    Path buildPath(PageView pageView, PLG_Annot annot) {
        Path path = new Path();
        ArrayList<PointF> vertices = annot.getVertices();
        if (vertices == null || vertices.isEmpty())
            return path;
        for (int i = 0; i < vertices.size(); i++) {
            PointF p = new PointF(vertices.get(i).x, vertices.get(i).y);
            pageView.pdfToPageViewPoint(p);
            if (i == 0)
                path.moveTo(p.x, p.y);
            else
                path.lineTo(p.x, p.y);
        }
        path.close();
        return path;
    }

    /** Maps each vertex (PDF space) in place by matrix, which works in pageView's pixels. */
    static void transformVertices(PageView pageView, ArrayList<PointF> vertices, Matrix matrix) {
        if (vertices == null)
            return;
        float[] pts = new float[2];
        for (PointF p : vertices) {
            pageView.pdfToPageViewPoint(p);
            pts[0] = p.x;
            pts[1] = p.y;
            matrix.mapPoints(pts);
            p.set(pts[0], pts[1]);
            pageView.pageViewToPdfPoint(p);
        }
    }

    /**
     * The placed points (pixels of page pageIndex) as PDF vertices; bounds is set to their PDF
     * extent (top the smaller y).
     */
    static ArrayList<PointF> buildVertices(DocumentView docView, int pageIndex, ArrayList<PointF> points, RectF bounds) {
        PageView pageView = docView.getPageView(pageIndex);
        ArrayList<PointF> vertices = new ArrayList<PointF>(points.size());
        for (PointF point : points) {
            PointF p = new PointF(point.x, point.y);
            if (pageView != null)
                pageView.pageViewToPdfPoint(p);
            if (vertices.isEmpty())
                bounds.set(p.x, p.y, p.x, p.y);
            else
                bounds.union(p.x, p.y);
            vertices.add(p);
        }
        return vertices;
    }
}
