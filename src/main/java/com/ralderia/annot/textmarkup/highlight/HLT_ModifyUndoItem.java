package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.annot.textmarkup.MarkupModifyUndoItem;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo record of a changed highlight: colour, opacity and contents before (mUndo*) and after
 * (mRedo*) the change; the other fields are the annotation's current values.
 */
class HLT_ModifyUndoItem extends MarkupModifyUndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    protected MarkupModifyUndoItem newItem() {
        return new HLT_ModifyUndoItem();
    }

    @Override
    protected String getHandlerName() {
        return "Highlight";
    }

    @Override
    protected DM_Event newModifyEvent(MarkupModifyUndoItem item) {
        return new HLT_ModifyEvent(item);
    }

    @Override
    protected AnnotEventCallback newUndoCallback(MarkupModifyUndoItem item) {
        return new HighlightUndoModifyCallback((HLT_ModifyUndoItem) item);
    }

    @Override
    protected AnnotEventCallback newRedoCallback(MarkupModifyUndoItem item) {
        return new HighlightRedoModifyCallback((HLT_ModifyUndoItem) item);
    }
}
