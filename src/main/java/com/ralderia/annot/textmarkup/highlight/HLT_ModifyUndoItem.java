package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo record of a changed highlight: colour, opacity and contents before (mUndo*) and after
 * (mRedo*) the change; the other fields are the annotation's current values.
 */
class HLT_ModifyUndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    public int mUndoColor;
    public int mUndoOpacity;
    public String mUndoContents;
    public int mRedoColor;
    public int mRedoOpacity;
    public String mRedoContents;

    private HLT_ModifyUndoItem withValues(int color, int opacity, String contents) {
        HLT_ModifyUndoItem item = new HLT_ModifyUndoItem();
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
        HLT_ModifyUndoItem item = withValues(mUndoColor, mUndoOpacity, mUndoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "Highlight",
                new HLT_ModifyEvent(item), new HighlightUndoModifyCallback(item));
        return true;
    }

    @Override
    public boolean redo() {
        HLT_ModifyUndoItem item = withValues(mRedoColor, mRedoOpacity, mRedoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "Highlight",
                new HLT_ModifyEvent(item), new HighlightRedoModifyCallback(item));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        HLT_ModifyUndoItem item = withValues(mRedoColor, mRedoOpacity, mRedoContents);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEventForOOM(2, "Highlight",
                new HLT_ModifyEvent(item), null);
        return true;
    }
}
