/*
 * Dispatches property-bar clicks for the polygon being edited. Id 3 opens comments and id 4 opens
 * a reply, each after clearing the document's current annotation. Id 2 deletes the polygon, and id
 * 6 hides the bar and refreshes it with 1L. Every click is ignored while nothing is being edited.
 */
package com.ralderia.annot.polygon;

import com.ralderia.view.annotreply.ReplyUtil;
import com.ralderia.view.propertybar.PropertyBarListener;

class PolygonPropertyBarListener implements PropertyBarListener
{
    final PolygonTool owner;

    PolygonPropertyBarListener(PolygonTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int id)
    {
        if (owner.editingAnnot != null)
        {
            if (id == 3)
            {
                owner.docView.getDocument().setCurrentAnnot(null, true);
                ReplyUtil.showComments(owner.editingAnnot);
            }
            else if (id == 4)
            {
                owner.docView.getDocument().setCurrentAnnot(null, true);
                ReplyUtil.showReply(owner.editingAnnot);
            }
            else if (id == 2)
            {
                // Deletes only while the edited polygon is still the document's current
                // annotation.
                if (owner.editingAnnot == owner.docView.getDocument().getCurrentAnnot())
                {
                    owner.deleteAnnot(owner.editingAnnot, true, null);
                }
            }
            else if (id == 6)
            {
                owner.hidePropertyBar();
                owner.refreshPropertyBar(1L);
            }
        }
    }
}
