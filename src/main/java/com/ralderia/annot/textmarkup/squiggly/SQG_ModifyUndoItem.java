package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.app.AppInstance;

/**
 * Undo record of a changed squiggly annotation: colour, opacity and contents before (mUndo*) and
 * after (mRedo*) the change; the other fields are the annotation's current values.
 */
class SQG_ModifyUndoItem extends SQG_UndoItem {
    private static final long serialVersionUID = 1L;

    public int mUndoColor;
    public int mUndoOpacity;
    public String mUndoContents;
    public int mRedoColor;
    public int mRedoOpacity;
    public String mRedoContents;

    private SQG_ModifyUndoItem withValues(int color, int opacity, String contents) {
        SQG_ModifyUndoItem item = new SQG_ModifyUndoItem();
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
        SQG_ModifyUndoItem item = withValues(mUndoColor, mUndoOpacity, mUndoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "Squiggly",
                new SQG_ModifyEvent(item), new SquigglyModifyCallback(item));
        return true;
    }

    @Override
    public boolean redo() {
        SQG_ModifyUndoItem item = withValues(mRedoColor, mRedoOpacity, mRedoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "Squiggly",
                new SQG_ModifyEvent(item), new SquigglyModifyRedoCallback(item));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        SQG_ModifyUndoItem item = withValues(mRedoColor, mRedoOpacity, mRedoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEventForOOM(2, "Squiggly",
                new SQG_ModifyEvent(item), null);
        return true;
    }
}
