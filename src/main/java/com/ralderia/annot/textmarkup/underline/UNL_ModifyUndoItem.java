package com.ralderia.annot.textmarkup.underline;

import com.ralderia.app.AppInstance;

/**
 * Undo record of a changed underline annotation: colour, opacity and contents before (mUndo*) and after
 * (mRedo*) the change; the other fields are the annotation's current values.
 */
class UNL_ModifyUndoItem extends UNL_UndoItem {
    private static final long serialVersionUID = 1L;

    public int mUndoColor;
    public int mUndoOpacity;
    public String mUndoContents;
    public int mRedoColor;
    public int mRedoOpacity;
    public String mRedoContents;

    private UNL_ModifyUndoItem withValues(int color, int opacity, String contents) {
        UNL_ModifyUndoItem item = new UNL_ModifyUndoItem();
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
        UNL_ModifyUndoItem item = withValues(mUndoColor, mUndoOpacity, mUndoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "Underline",
                new UNL_ModifyEvent(item), new UnderlineModifyUndo(item));
        return true;
    }

    @Override
    public boolean redo() {
        UNL_ModifyUndoItem item = withValues(mRedoColor, mRedoOpacity, mRedoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "Underline",
                new UNL_ModifyEvent(item), new UnderlineModifyUndo(item));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        UNL_ModifyUndoItem item = withValues(mRedoColor, mRedoOpacity, mRedoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEventForOOM(2, "Underline",
                new UNL_ModifyEvent(item), null);
        return true;
    }
}
