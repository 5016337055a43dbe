package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

/**
 * Base of the typewriter undo items: the general fields plus font, font size and the text as
 * composed into lines (mComposedText, mTextLineCount lines) for the appearance.
 */
public abstract class TW_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;
    public String mFont;
    public float mFontSize;
    public ArrayList<String> mComposedText = new ArrayList<>();
    public int mTextLineCount;

    /** Copies the general values and, from a typewriter annotation, its font and font size. */
    @Override
    public void setCurrentValue(DM_Annot annot) {
        super.setCurrentValue(annot);
        if (annot instanceof TW_Annot) {
            mFont = ((TW_Annot) annot).getFont();
            mFontSize = ((TW_Annot) annot).getFontSize();
        }
    }

    /** Copies the flagged values and, from typewriter properties, the font and font size. */
    @Override
    public void setCurrentValue(AnnotProperties properties) {
        super.setCurrentValue(properties);
        if (properties instanceof TypewriterProvider) {
            mFont = properties.getFontName();
            mFontSize = ((TypewriterProvider) properties).getFontSize();
        }
    }
}
