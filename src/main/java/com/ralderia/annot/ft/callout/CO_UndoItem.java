package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

/**
 * Base of the callout undo items: the general fields plus font, border type, text box, callout
 * points and the text composed into lines (mComposedText, mTextLineCount lines).
 */
abstract class CO_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;
    public String mFont;
    public float mFontSize;
    public int mBorderType;
    public DM_RectF mTextBBox;
    public DM_PointF mStartingPt;
    public DM_PointF mKneePt;
    public DM_PointF mEndingPt;
    public ArrayList<String> mComposedText = new ArrayList<>();
    public int mTextLineCount;

    /** Copies the general values and, from a callout annotation, its callout values. */
    @Override
    public void setCurrentValue(DM_Annot annot) {
        super.setCurrentValue(annot);
        if (annot instanceof CO_Annot) {
            CO_Annot co = (CO_Annot) annot;
            mFont = co.getFont();
            mFontSize = co.getFontSize();
            mBorderType = co.getBorderType();
            mTextBBox = co.getTextBBox();
            mStartingPt = co.getStartingPt();
            mKneePt = co.getKneePt();
            mEndingPt = co.getEndingPt();
        }
    }
}
