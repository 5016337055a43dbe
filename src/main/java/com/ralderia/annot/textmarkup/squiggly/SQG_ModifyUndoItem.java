package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.annot.textmarkup.MarkupModifyUndoItem;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo record of a changed squiggly annotation: colour, opacity and contents before (mUndo*) and
 * after (mRedo*) the change; the other fields are the annotation's current values.
 */
class SQG_ModifyUndoItem extends MarkupModifyUndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    protected MarkupModifyUndoItem newItem() {
        return new SQG_ModifyUndoItem();
    }

    @Override
    protected String getHandlerName() {
        return "Squiggly";
    }

    @Override
    protected DM_Event newModifyEvent(MarkupModifyUndoItem item) {
        return new SQG_ModifyEvent(item);
    }

    @Override
    protected AnnotEventCallback newUndoCallback(MarkupModifyUndoItem item) {
        return new SquigglyModifyCallback((SQG_ModifyUndoItem) item);
    }

    @Override
    protected AnnotEventCallback newRedoCallback(MarkupModifyUndoItem item) {
        return new SquigglyModifyRedoCallback((SQG_ModifyUndoItem) item);
    }
}
