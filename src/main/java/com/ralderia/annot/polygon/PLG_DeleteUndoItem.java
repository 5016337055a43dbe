/*
 * Undo rebuilds the polygon from the values it had before deletion and sends it through
 * PolygonTool.sendCreateEvent. Redo deletes it again through sendDeleteEvent. redoForOOM passes
 * this item to the document in a type-102 event under "Polygon".
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo item for a deleted polygon: undo adds it again from the old values, redo deletes it again.
 */
class PLG_DeleteUndoItem extends PLG_UndoItem {
    private static final long serialVersionUID = 1L;
    final PolygonTool tool;

    PLG_DeleteUndoItem(PolygonTool tool) {
        this.tool = tool;
    }

    @Override
    public boolean undo() {
        PLG_Annot annot = new PLG_Annot(null);
        // true picks the old values, the state captured before the delete, as the add item's redo
        // picks the current ones with false.
        annot.setProperties(this, true);
        tool.sendCreateEvent(mPageIndex, annot, false, null);
        return true;
    }

    @Override
    public boolean redo() {
        tool.sendDeleteEvent(this, false, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        // Carries only page, NM and this item; the item holds the values.
        DM_Event event = new DM_Event(102);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        AppInstance.getInstance().getReader().getRenderer().getDocument().handleJniEventForOOM(2, "Polygon", event, null);
        return true;
    }
}
