package com.ralderia.annot.textmarkup.underline;

import com.ralderia.annot.textmarkup.MarkupModifyUndoItem;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo record of a changed underline annotation: colour, opacity and contents before (mUndo*) and after
 * (mRedo*) the change; the other fields are the annotation's current values.
 */
class UNL_ModifyUndoItem extends MarkupModifyUndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    protected MarkupModifyUndoItem newItem() {
        return new UNL_ModifyUndoItem();
    }

    @Override
    protected String getHandlerName() {
        return "Underline";
    }

    @Override
    protected DM_Event newModifyEvent(MarkupModifyUndoItem item) {
        return new UNL_ModifyEvent(item);
    }

    @Override
    protected AnnotEventCallback newUndoCallback(MarkupModifyUndoItem item) {
        return new UnderlineModifyUndo((UNL_ModifyUndoItem) item);
    }

    @Override
    protected AnnotEventCallback newRedoCallback(MarkupModifyUndoItem item) {
        return new UnderlineModifyUndo((UNL_ModifyUndoItem) item);
    }
}
