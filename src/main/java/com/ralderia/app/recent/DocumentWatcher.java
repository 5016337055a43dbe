/*
 * Document listener whose only override closes every window its DialogManager tracks, calling
 * dismissAll whenever pages are deleted from a document.
 */
package com.ralderia.app.recent;

import com.ralderia.app.event.DefaultDocumentListener;
import com.ralderia.doc.model.DM_Document;

class DocumentWatcher extends DefaultDocumentListener
{
    final DialogManager manager;
    DocumentWatcher(DialogManager dialogManager)
    {
        this.manager = dialogManager;
    }
    @Override
    public void onPagesDeleted(DM_Document document, int dest, int target)
    {
        this.manager.dismissAll();
    }
}
