/*
 * Builds the reader's document view as a DocViewer made from the read controller and Android
 * context.
 */
package com.ralderia.doc;

import android.content.Context;

import com.ralderia.doc.layout.DocViewer;
import com.ralderia.read.ReadController;

/**
 * Makes the reader's document view.
 */
public class DocumentViewFactory {
    /**
     * Each call makes a new DocViewer; nothing is cached or shared between calls.
     */
    public static DocumentView create(ReadController reader, Context context) {
        return new DocViewer(reader, context);
    }
}
