package com.ralderia.annot.textmarkup;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo record of a changed text markup annotation: colour, opacity and contents before (mUndo*)
 * and after (mRedo*) the change; the other fields are the annotation's current values. Undo and
 * redo send the family's modify event with a copy carrying the old or the new values.
 */
public abstract class MarkupModifyUndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    public int mUndoColor;
    public int mUndoOpacity;
    public String mUndoContents;
    public int mRedoColor;
    public int mRedoOpacity;
    public String mRedoContents;

    /** A new empty record of the same family. */
    protected abstract MarkupModifyUndoItem newItem();

    /** The handler the family's events go to ("Highlight", "StrikeOut", ...). */
    protected abstract String getHandlerName();

    protected abstract DM_Event newModifyEvent(MarkupModifyUndoItem item);

    /** The callback that applies the undone values once the engine took them. */
    protected abstract AnnotEventCallback newUndoCallback(MarkupModifyUndoItem item);

    /** The callback that applies the redone values once the engine took them. */
    protected abstract AnnotEventCallback newRedoCallback(MarkupModifyUndoItem item);

    private MarkupModifyUndoItem withValues(int color, int opacity, String contents) {
        MarkupModifyUndoItem item = newItem();
        item.setCurrentValue(this);
        item.mPageIndex = mPageIndex;
        item.mColor = color;
        item.mOpacity = opacity;
        item.mContents = contents;
        item.mUndoColor = mUndoColor;
        item.mUndoOpacity = mUndoOpacity;
        item.mUndoContents = mUndoContents;
        item.mRedoColor = mRedoColor;
        item.mRedoOpacity = mRedoOpacity;
        item.mRedoContents = mRedoContents;
        return item;
    }

    @Override
    public boolean undo() {
        MarkupModifyUndoItem item = withValues(mUndoColor, mUndoOpacity, mUndoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, getHandlerName(),
                newModifyEvent(item), newUndoCallback(item));
        return true;
    }

    @Override
    public boolean redo() {
        MarkupModifyUndoItem item = withValues(mRedoColor, mRedoOpacity, mRedoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, getHandlerName(),
                newModifyEvent(item), newRedoCallback(item));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        MarkupModifyUndoItem item = withValues(mRedoColor, mRedoOpacity, mRedoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEventForOOM(2, getHandlerName(),
                newModifyEvent(item), null);
        return true;
    }
}
