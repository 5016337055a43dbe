package com.ralderia.annot.textmarkup.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * A underline annotation ("Underline"): the general fields plus one rect per marked line of
 * text and its quad points (in PDF space, topLeft, topRight, bottomRight, bottomLeft).
 */
public class UNL_Annot extends DM_Annot {
    public int mRectCount;
    protected ArrayList<RectF> mRectFs = new ArrayList<RectF>();
    protected ArrayList<QuadPoints> mQuadPoints = new ArrayList<QuadPoints>();

    public UNL_Annot(DM_Page page, String type, DM_RectF bbox, int color) {
        super(page, type);
        setBBox(bbox);
        setColor(color);
    }

    public ArrayList<RectF> getRectFs() {
        return mRectFs;
    }

    /**
     * Keeps copies of the rects.
     */
    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFs.clear();
        for (RectF rectF : rectFs)
            mRectFs.add(new RectF(rectF));
        mRectCount = mRectFs.size();
    }

    public ArrayList<QuadPoints> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Keeps copies of the corners, so later changes to the given points do not reach the
     * annotation.
     */
    public void setQuadPoints(ArrayList<QuadPoints> quadPoints) {
        mQuadPoints.clear();
        for (QuadPoints quad : quadPoints) {
            QuadPoints copy = new QuadPoints();
            copy.topLeft = new PointF(quad.topLeft.x, quad.topLeft.y);
            copy.topRight = new PointF(quad.topRight.x, quad.topRight.y);
            copy.bottomRight = new PointF(quad.bottomRight.x, quad.bottomRight.y);
            copy.bottomLeft = new PointF(quad.bottomLeft.x, quad.bottomLeft.y);
            mQuadPoints.add(copy);
        }
    }
}
