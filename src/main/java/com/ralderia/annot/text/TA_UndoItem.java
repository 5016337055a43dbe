package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo record of a note: the general fields plus the icon type.
 */
abstract class TA_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    public int mIcon;
}
