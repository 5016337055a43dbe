package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

/**
 * Told when a document's state changed, such as its security after an engine event, with a result
 * code.
 */
public interface SaveListener {
    void onSaveProgress(DM_Document document, int progress);
}
