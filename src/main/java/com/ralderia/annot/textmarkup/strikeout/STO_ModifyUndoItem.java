package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.annot.textmarkup.MarkupModifyUndoItem;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo record of a changed strikeout annotation: colour, opacity and contents before (mUndo*) and after
 * (mRedo*) the change; the other fields are the annotation's current values.
 */
class STO_ModifyUndoItem extends MarkupModifyUndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    protected MarkupModifyUndoItem newItem() {
        return new STO_ModifyUndoItem();
    }

    @Override
    protected String getHandlerName() {
        return "StrikeOut";
    }

    @Override
    protected DM_Event newModifyEvent(MarkupModifyUndoItem item) {
        return new STO_ModifyEvent(item);
    }

    @Override
    protected AnnotEventCallback newUndoCallback(MarkupModifyUndoItem item) {
        return new ModifyUndoCallback((STO_ModifyUndoItem) item);
    }

    @Override
    protected AnnotEventCallback newRedoCallback(MarkupModifyUndoItem item) {
        return new UndoModifyCallback((STO_ModifyUndoItem) item);
    }
}
