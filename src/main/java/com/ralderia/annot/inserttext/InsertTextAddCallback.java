package com.ralderia.annot.inserttext;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Finishes a caret the insert-text tool added: the engine took it, so it joins its page as its
 * redo does, and its undo item is recorded.
 */
class InsertTextAddCallback extends RedoAddCallback {
    InsertTextAddCallback(IST_AddUndoItem undoItem) {
        super(undoItem);
    }

    @Override
    public void onResult(DM_Event event, boolean succeed, DM_Page page) {
        super.onResult(event, succeed, page);
        if (succeed)
            AppInstance.getInstance().getReader().getDocViewer().getDocument().addUndoItem(mUndoItem);
    }
}
