package com.ralderia.annot.textmarkup.underline;

import android.graphics.PointF;

import com.ralderia.annot.textmarkup.MarkupAnnot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * A underline annotation ("Underline"): the general fields plus one rect per marked line of
 * text and its quad points (in PDF space, topLeft, topRight, bottomRight, bottomLeft).
 */
public class UNL_Annot extends MarkupAnnot<QuadPoints> {
    public UNL_Annot(DM_Page page, String type, DM_RectF bbox, int color) {
        super(page, type, bbox, color);
    }

    @Override
    protected QuadPoints copyQuad(QuadPoints quad) {
        QuadPoints copy = new QuadPoints();
        copy.topLeft = new PointF(quad.topLeft.x, quad.topLeft.y);
        copy.topRight = new PointF(quad.topRight.x, quad.topRight.y);
        copy.bottomRight = new PointF(quad.bottomRight.x, quad.bottomRight.y);
        copy.bottomLeft = new PointF(quad.bottomLeft.x, quad.bottomLeft.y);
        return copy;
    }
}
