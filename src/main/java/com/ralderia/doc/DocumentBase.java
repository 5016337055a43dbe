package com.ralderia.doc;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.manager.DocumentManager;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.IDM_UndoItem;

import java.util.ArrayList;

/**
 * Base of the document model: the undo and redo stacks. Undo takes the newest item off the undo
 * stack, undoes it and keeps it for redo; a new item clears the redo stack. Each change is told to
 * the document manager's undo listeners.
 */
public abstract class DocumentBase {
    protected ArrayList<IDM_UndoItem> mUndoItems = new ArrayList<IDM_UndoItem>();
    protected ArrayList<IDM_UndoItem> mRedoItems = new ArrayList<IDM_UndoItem>();

    /**
     * Folder the engine may use for its temporary files.
     */
    protected abstract String getDiskCacheFolder();

    /**
     * True while tasks that change this document are queued or running.
     */
    public abstract boolean haveModifyTasks();

    /**
     * True while an engine event of this document has not finished.
     */
    protected abstract boolean haveUnfinishedJniEvent();

    public boolean canUndo() {
        return !mUndoItems.isEmpty();
    }

    public boolean canRedo() {
        return !mRedoItems.isEmpty();
    }

    public void addUndoItem(IDM_UndoItem item) {
        mUndoItems.add(item);
        ArrayList<IDM_UndoItem> dropped = new ArrayList<IDM_UndoItem>(mRedoItems);
        mRedoItems.clear();
        DocumentManager manager = getDocumentManager();
        if (manager != null) {
            for (IDM_UndoItem redoItem : dropped)
                manager.onUndoItemDiscarded((DM_Document) this, redoItem);
            manager.onUndoItemAdded((DM_Document) this, item);
        }
    }

    public void undo() {
        if (mUndoItems.isEmpty())
            return;
        IDM_UndoItem item = mUndoItems.remove(mUndoItems.size() - 1);
        item.undo();
        mRedoItems.add(item);
        DocumentManager manager = getDocumentManager();
        if (manager != null)
            manager.onUndoItemRemoved((DM_Document) this, item);
    }

    public void redo() {
        if (mRedoItems.isEmpty())
            return;
        IDM_UndoItem item = mRedoItems.remove(mRedoItems.size() - 1);
        item.redo();
        mUndoItems.add(item);
        DocumentManager manager = getDocumentManager();
        if (manager != null)
            manager.onUndoItemRedone((DM_Document) this, item);
    }

    /**
     * Drops both stacks, for example after the file was replaced on disk.
     */
    public void clearUndoRedo() {
        ArrayList<IDM_UndoItem> dropped = new ArrayList<IDM_UndoItem>(mUndoItems);
        dropped.addAll(mRedoItems);
        mUndoItems.clear();
        mRedoItems.clear();
        DocumentManager manager = getDocumentManager();
        if (manager != null) {
            for (IDM_UndoItem item : dropped)
                manager.onUndoItemDiscarded((DM_Document) this, item);
        }
    }

    private DocumentManager getDocumentManager() {
        return (DocumentManager) AppInstance.getInstance().getReader().getPageView();
    }
}
