package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.app.AppInstance;

/**
 * Undo record of a changed strikeout annotation: colour, opacity and contents before (mUndo*) and after
 * (mRedo*) the change; the other fields are the annotation's current values.
 */
class STO_ModifyUndoItem extends STO_UndoItem {
    private static final long serialVersionUID = 1L;

    public int mUndoColor;
    public int mUndoOpacity;
    public String mUndoContents;
    public int mRedoColor;
    public int mRedoOpacity;
    public String mRedoContents;

    private STO_ModifyUndoItem withValues(int color, int opacity, String contents) {
        STO_ModifyUndoItem item = new STO_ModifyUndoItem();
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
        STO_ModifyUndoItem item = withValues(mUndoColor, mUndoOpacity, mUndoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "StrikeOut",
                new STO_ModifyEvent(item), new ModifyUndoCallback(item));
        return true;
    }

    @Override
    public boolean redo() {
        STO_ModifyUndoItem item = withValues(mRedoColor, mRedoOpacity, mRedoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "StrikeOut",
                new STO_ModifyEvent(item), new UndoModifyCallback(item));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        STO_ModifyUndoItem item = withValues(mRedoColor, mRedoOpacity, mRedoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEventForOOM(2, "StrikeOut",
                new STO_ModifyEvent(item), null);
        return true;
    }
}
