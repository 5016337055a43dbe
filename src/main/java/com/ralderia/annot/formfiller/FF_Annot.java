package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * A form field's widget ("Widget") on a page, with what the form handler reads of its field:
 * the field type (1 push button, 2 check box, 3 radio button, 4 combo box, 5 list box, 6 text
 * field, 7 signature), read-only and visible state, whether a combo box takes typed text, the
 * font size, the number of choice items and the widget rotation. The engine fills these when it
 * loads the page.
 */
public class FF_Annot extends DM_Annot {
    protected int mFieldType;
    protected boolean mReadOnly;
    protected boolean mVisible = true;
    protected boolean mAllowCustomText;
    protected float mFontSize;
    protected int mItemsCount;
    protected int mRotate;

    public FF_Annot(DM_Page page) {
        super(page, "Widget");
    }

    public int getFieldType() {
        return mFieldType;
    }

    public boolean getReadOnly() {
        return mReadOnly;
    }

    public boolean getVisible() {
        return mVisible;
    }

    public boolean getAllowCustomText() {
        return mAllowCustomText;
    }

    public float getFontSize() {
        return mFontSize;
    }

    public int getItemsCount() {
        return mItemsCount;
    }

    public int getRotate() {
        return mRotate;
    }
}
