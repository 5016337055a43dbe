/*
 * Holds a typewriter annotation: the general annotation fields, plus a font name and font size
 * kept here. The text colour is stored as the annotation's general colour, so getTextColor and
 * setTextColor just read and write it.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Typewriter annotation (FreeText, intent "FreeTextTypewriter"): the general fields plus the text
 * font and font size. Its colour is the text colour.
 */
public class TW_Annot extends DM_Annot {
    protected String mFont;
    protected float mFontSize;

    /**
     * This form sets no NM or opacity.
     */
    public TW_Annot(DM_Page page, String type, DM_RectF bbox, int color, String font, float fontSize) {
        super(page, type);
        setBBox(bbox);
        setColor(color);
        mFont = font;
        mFontSize = fontSize;
    }

    /**
     * This form sets the NM and opacity but leaves the font null and the size 0 until their
     * setters are called.
     */
    public TW_Annot(DM_Page page, String type, String nm, DM_RectF bbox, int color, int opacity) {
        super(page, type);
        setNM(nm);
        setBBox(bbox);
        setColor(color);
        setOpacity(opacity);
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
}
