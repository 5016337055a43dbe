package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo record of a underline annotation ("Underline").
 */
abstract class UNL_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;
}
