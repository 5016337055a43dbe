package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * A squiggly annotation ("Squiggly"): the general fields plus one rect per marked line of
 * text and its quad points (in PDF space, pointA, pointB, pointC, pointD).
 */
public class SQG_Annot extends DM_Annot {
    public int mRectCount;
    protected ArrayList<RectF> mRectFs = new ArrayList<RectF>();
    protected ArrayList<QuadPoint> mQuadPoints = new ArrayList<QuadPoint>();

    public SQG_Annot(DM_Page page, String type, DM_RectF bbox, int color) {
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

    public ArrayList<QuadPoint> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Keeps copies of the corners, so later changes to the given points do not reach the
     * annotation.
     */
    public void setQuadPoints(ArrayList<QuadPoint> quadPoints) {
        mQuadPoints.clear();
        for (QuadPoint quad : quadPoints) {
            QuadPoint copy = new QuadPoint();
            copy.pointA = new PointF(quad.pointA.x, quad.pointA.y);
            copy.pointB = new PointF(quad.pointB.x, quad.pointB.y);
            copy.pointC = new PointF(quad.pointC.x, quad.pointC.y);
            copy.pointD = new PointF(quad.pointD.x, quad.pointD.y);
            mQuadPoints.add(copy);
        }
    }
}
