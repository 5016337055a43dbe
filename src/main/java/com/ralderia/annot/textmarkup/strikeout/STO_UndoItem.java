package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo record of a strikeout annotation ("StrikeOut").
 */
abstract class STO_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;
}
