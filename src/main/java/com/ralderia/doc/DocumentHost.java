package com.ralderia.doc;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Document;

/**
 * Opens and closes the reader's documents and keeps the listeners of document, page, view, save,
 * annotation and undo events.
 */
public interface DocumentHost {
    void openDocument(DocumentDescriptor descriptor, BackgroundTask<DM_Document, Integer, Integer> callback);

    /**
     * Saves the document with the given key if it was changed, then closes it.
     */
    void saveDocument(String key, BackgroundTask<DM_Document, Integer, Integer> callback);

    void addDocumentListener(DocLoader listener);

    void removeDocumentListener(DocLoader listener);

    void addPageListener(PageListener listener);

    void addViewListener(ViewListener listener);

    void addSaveListener(SaveListener listener);

    void removeSaveListener(SaveListener listener);

    void addAnnotListener(AnnotListener listener);

    void addUndoListener(UndoListener listener);

    /**
     * The document the reader shows, or null.
     */
    DM_Document getCurrentDocument();

    // Other names callers use for the members above.
    default void addDocLoader(DocLoader listener) { addDocumentListener(listener); }
    default void registerDocLoader(DocLoader listener) { addDocumentListener(listener); }
    default void registerListener(DocLoader listener) { addDocumentListener(listener); }
    default void addListener(DocLoader listener) { addDocumentListener(listener); }
    default void addDocListener(DocLoader listener) { addDocumentListener(listener); }
    default void addDocEventListener(DocLoader listener) { addDocumentListener(listener); }
    default void registerDocEventListener(DocLoader listener) { addDocumentListener(listener); }
    default void addDataListener(DocLoader listener) { addDocumentListener(listener); }
    default void setDocLoader(DocLoader listener) { addDocumentListener(listener); }
    default void unregisterListener(DocLoader listener) { removeDocumentListener(listener); }
    default void registerListener(SaveListener listener) { addSaveListener(listener); }
    default void unregisterListener(SaveListener listener) { removeSaveListener(listener); }
    default void registerEventListener(AnnotListener listener) { addAnnotListener(listener); }
}
