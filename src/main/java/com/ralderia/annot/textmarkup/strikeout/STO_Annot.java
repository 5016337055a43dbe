package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.PointF;

import com.ralderia.annot.textmarkup.MarkupAnnot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * A strikeout annotation ("StrikeOut"): the general fields plus one rect per marked line of
 * text and its quad points (in PDF space, point1, point2, point3, point4).
 */
public class STO_Annot extends MarkupAnnot<QuadPoint> {
    public STO_Annot(DM_Page page, String type, DM_RectF bbox, int color) {
        super(page, type, bbox, color);
    }

    @Override
    protected QuadPoint copyQuad(QuadPoint quad) {
        QuadPoint copy = new QuadPoint();
        copy.point1 = new PointF(quad.point1.x, quad.point1.y);
        copy.point2 = new PointF(quad.point2.x, quad.point2.y);
        copy.point3 = new PointF(quad.point3.x, quad.point3.y);
        copy.point4 = new PointF(quad.point4.x, quad.point4.y);
        return copy;
    }

    public void addQuadPoints(PointF point1, PointF point2, PointF point3, PointF point4) {
        QuadPoint quad = new QuadPoint();
        quad.point1 = new PointF(point1.x, point1.y);
        quad.point2 = new PointF(point2.x, point2.y);
        quad.point3 = new PointF(point3.x, point3.y);
        quad.point4 = new PointF(point4.x, point4.y);
        mQuadPoints.add(quad);
    }
}
