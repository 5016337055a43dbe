package com.ralderia.doc.model;

/**
 * One step on a document's undo stack.
 */
public interface IDM_UndoItem {
    boolean undo();

    boolean redo();
}
