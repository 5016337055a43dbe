package com.ralderia.annot.textmarkup.highlight;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * A highlight annotation ("Highlight"): the general fields plus one rect per marked line of text.
 */
public class HLT_Annot extends DM_Annot {
    protected ArrayList<RectF> mRectFs = new ArrayList<RectF>();

    public HLT_Annot(DM_Page page, String type, DM_RectF bbox, int color) {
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
    }
}
