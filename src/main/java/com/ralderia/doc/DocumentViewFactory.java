package com.ralderia.doc;

import android.content.Context;

import com.ralderia.doc.layout.DocView2;
import com.ralderia.read.ReadController;

/**
 * Makes the reader's document view.
 */
public class DocumentViewFactory {
    public static DocumentView create(ReadController reader, Context context) {
        return new DocView2(reader, context);
    }
}
