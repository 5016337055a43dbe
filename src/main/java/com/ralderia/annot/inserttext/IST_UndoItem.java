/*
 * Base undo record for InsertText annotations; its undo, redo and redoForOOM do nothing and return
 * false, so each subclass overrides them to send an event and return true.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_UndoItem;

public class IST_UndoItem extends DM_UndoItem {

    public IST_UndoItem() {
        super();
    }

    @Override
    public void setCurrentValue(AnnotProperties properties) {
        super.setCurrentValue(properties);
    }

    @Override
    public String getDescription() {
        return null;
    }
    @Override
    public boolean redo() {
        return false;
    }
    @Override
    public boolean redoForOOM() {
        return false;
    }
    @Override
    public boolean undo() {
        return false;
    }
}
