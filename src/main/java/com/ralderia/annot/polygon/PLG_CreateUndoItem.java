/*
 * Undo removes the recorded polygon through PolygonTool.sendDeleteEvent. Redo rebuilds a PLG_Annot
 * from this item's current values and sends it through sendCreateEvent for mPageIndex. redoForOOM
 * passes the item itself to the document in a type-101 event under "Polygon".
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo item for an added polygon: undo deletes it, redo adds it again from the recorded values.
 */
class PLG_CreateUndoItem extends PLG_UndoItem {
    private static final long serialVersionUID = 1L;
    /**
     * Every undo and redo is sent through this tool.
     */
    final PolygonTool tool;

    PLG_CreateUndoItem(PolygonTool tool) {
        this.tool = tool;
    }

    @Override
    public boolean undo() {
        tool.sendDeleteEvent(this, false, null);
        return true;
    }

    @Override
    public boolean redo() {
        PLG_Annot annot = new PLG_Annot(null);
        // false picks the recorded current values, the ones the add produced.
        annot.setProperties(this, false);
        tool.sendCreateEvent(mPageIndex, annot, false, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        DM_Event event = new DM_Event(101);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        AppInstance.getInstance().getReader().getRenderer().getDocument().handleJniEventForOOM(2, "Polygon", event, null);
        return true;
    }
}
