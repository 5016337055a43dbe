/*
 * Each call returns a new DocumentManager built for the given reader, with nothing kept between
 * calls.
 */
package com.ralderia.doc;

import com.ralderia.doc.manager.DocumentManager;
import com.ralderia.read.ReadController;

/**
 * Makes the reader's document host.
 */
public class DocumentHostFactory {
    public static DocumentHost create(ReadController reader) {
        return new DocumentManager(reader);
    }
}
