package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.IDM_UndoItem;

/**
 * Told about changes of a document's undo history and about a document being saved or closed.
 */
public interface UndoListener {
    void onUndoItemAdded(DM_Document document, IDM_UndoItem item);

    void onUndoItemRemoved(DM_Document document, IDM_UndoItem item);

    void onUndoItemRedone(DM_Document document, IDM_UndoItem item);

    void onUndoItemPushed(DM_Document document, IDM_UndoItem item);

    void onUndoItemCommitted(DM_Document document, IDM_UndoItem item);

    void onUndoItemDiscarded(DM_Document document, IDM_UndoItem item);

    void onDocumentWillSave(DM_Document document);

    void onDocumentClosing(DM_Document document);
}
