package com.ralderia.doc;

import com.ralderia.doc.manager.HandlerManager;
import com.ralderia.read.ReadController;

/**
 * Makes the reader's registry of tool and annotation handlers.
 */
public class DocumentModelFactory {
    public static DocumentModel create(ReadController reader) {
        return new HandlerManager(reader);
    }
}
