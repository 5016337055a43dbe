package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;

/**
 * An event of the form handler ("Widget"). Its mType says what: 40 select, 41 deselect, 42 touch
 * down, 43 touch up, 44 reset form, 45 touch move, 46 character, 47 import FDF, 48 export FDF
 * (path in data slot 1), 49 clear the field, 50 set the value kept by an undo item.
 */
public class FF_Event extends DM_Event {
    public FF_Event() {
    }

    /** The event of one field: the item carries it, with the field type. */
    FF_Event(int type, FF_ModifyUndoItem item, int fieldType) {
        super(type);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
        item.mFieldType = fieldType;
    }
}
