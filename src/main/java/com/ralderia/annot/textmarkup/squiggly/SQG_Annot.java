package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.PointF;

import com.ralderia.annot.textmarkup.MarkupAnnot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * A squiggly annotation ("Squiggly"): the general fields plus one rect per marked line of
 * text and its quad points (in PDF space, pointA, pointB, pointC, pointD).
 */
public class SQG_Annot extends MarkupAnnot<QuadPoint> {
    public SQG_Annot(DM_Page page, String type, DM_RectF bbox, int color) {
        super(page, type, bbox, color);
    }

    @Override
    protected QuadPoint copyQuad(QuadPoint quad) {
        QuadPoint copy = new QuadPoint();
        copy.pointA = new PointF(quad.pointA.x, quad.pointA.y);
        copy.pointB = new PointF(quad.pointB.x, quad.pointB.y);
        copy.pointC = new PointF(quad.pointC.x, quad.pointC.y);
        copy.pointD = new PointF(quad.pointD.x, quad.pointD.y);
        return copy;
    }
}
