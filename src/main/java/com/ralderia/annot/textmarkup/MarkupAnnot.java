package com.ralderia.annot.textmarkup;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * A text markup annotation with one rect per marked line (PDF space) and one quad per line, the
 * quad in the family's own corner class Q.
 */
public abstract class MarkupAnnot<Q> extends DM_Annot {
    public int mRectCount;
    protected ArrayList<RectF> mRectFs = new ArrayList<RectF>();
    protected ArrayList<Q> mQuadPoints = new ArrayList<Q>();

    protected MarkupAnnot(DM_Page page, String type, DM_RectF bbox, int color) {
        super(page, type);
        setBBox(bbox);
        setColor(color);
    }

    /** A copy of the quad with its own corner points. */
    protected abstract Q copyQuad(Q quad);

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

    public ArrayList<Q> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Keeps copies of the corners, so later changes to the given points do not reach the
     * annotation.
     */
    public void setQuadPoints(ArrayList<Q> quadPoints) {
        mQuadPoints.clear();
        for (Q quad : quadPoints)
            mQuadPoints.add(copyQuad(quad));
    }
}
