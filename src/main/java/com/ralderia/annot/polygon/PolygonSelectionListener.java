/*
 * After a modify event, clears the owner's editing state through clearAnnot if the edited polygon
 * is no longer the document's current annotation. The event, success and page arguments are not
 * read.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PolygonSelectionListener implements AnnotEventCallback
{
    final PolygonTool owner;

    PolygonSelectionListener(PolygonTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page)
    {
        if (owner.editingAnnot != owner.docView.getDocument().getCurrentAnnot())
        {
            owner.clearAnnot();
        }
    }
}
