package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

/**
 * Callout annotation (FreeText, intent "FreeTextCallout"): the general fields plus font, font
 * size, the callout line (starting, knee and ending point), the text box inside the bbox and the
 * border type. Its colour is the text colour.
 */
public class CO_Annot extends DM_Annot {
    protected String mFont;
    protected float mFontSize;
    protected DM_PointF mStartingPt;
    protected DM_PointF mKneePt;
    protected DM_PointF mEndingPt;
    protected DM_RectF mTextBBox;
    protected int mBorderType;

    public CO_Annot(DM_Page page, String type, DM_RectF bbox, int color, String font, float fontSize,
            DM_PointF startingPt, DM_PointF kneePt, DM_PointF endingPt, DM_RectF textBBox, int borderType) {
        super(page, type);
        setBBox(bbox);
        setColor(color);
        mFont = font;
        mFontSize = fontSize;
        mStartingPt = startingPt;
        mKneePt = kneePt;
        mEndingPt = endingPt;
        mTextBBox = textBBox;
        mBorderType = borderType;
    }

    public int getTextColor() {
        return getColor();
    }

    public void setTextColor(int color) {
        setColor(color);
    }

    public String getFont() {
        return mFont;
    }

    public void setFont(String font) {
        mFont = font;
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setFontSize(float fontSize) {
        mFontSize = fontSize;
    }

    public DM_PointF getStartingPt() {
        return mStartingPt;
    }

    public void setStartingPt(DM_PointF pt) {
        mStartingPt = pt;
    }

    public DM_PointF getKneePt() {
        return mKneePt;
    }

    public void setKneePt(DM_PointF pt) {
        mKneePt = pt;
    }

    public DM_PointF getEndingPt() {
        return mEndingPt;
    }

    public void setEndingPt(DM_PointF pt) {
        mEndingPt = pt;
    }

    public DM_RectF getTextBBox() {
        return mTextBBox;
    }

    public void setTextBBox(DM_RectF rect) {
        mTextBBox = rect;
    }

    public int getBorderType() {
        return mBorderType;
    }

    public void setBorderType(int borderType) {
        mBorderType = borderType;
    }

    /** The callout line's ending style at its starting point: the open arrow the line is drawn with. */
    public String getHeadStyle() {
        return "OpenArrow";
    }

    /** The callout line ends at the text box with no ending. */
    public String getTailStyle() {
        return "None";
    }

    /** How far the text box lies inside the bbox on each side (left, top, right, bottom insets). */
    public DM_RectF getRdRect() {
        DM_RectF box = getBBox();
        return new DM_RectF(mTextBBox.left - box.left, box.top - mTextBBox.top,
                box.right - mTextBBox.right, mTextBBox.bottom - box.bottom);
    }
}
