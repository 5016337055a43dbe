package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo record of a squiggly annotation ("Squiggly").
 */
abstract class SQG_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    public int mRectCount;
}
