/*
 * Both directions call PolygonTool.sendModifyEvent with this item. Undo passes true in first place
 * and redo false; the other flags and the absent callback match. redoForOOM passes the item to the
 * document in a type-103 event under "Polygon".
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo item for a changed polygon: undo applies the old values (mOld* and mOldDatas), redo the
 * new ones.
 */
class PLG_ModifyUndoItem extends PLG_UndoItem {
    private static final long serialVersionUID = 1L;
    final PolygonTool tool;

    PLG_ModifyUndoItem(PolygonTool tool) {
        this.tool = tool;
    }

    @Override
    public boolean undo() {
        // The leading true makes the old values, including mOldDatas vertices, the ones applied.
        tool.sendModifyEvent(this, true, true, false, null);
        return true;
    }

    @Override
    public boolean redo() {
        tool.sendModifyEvent(this, false, true, false, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        DM_Event event = new DM_Event(103);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        AppInstance.getInstance().getReader().getRenderer().getDocument().handleJniEventForOOM(2, "Polygon", event, null);
        return true;
    }
}
