/*
 * Undo entry for an added ink annotation. Undo deletes the annotation through the handler. Redo
 * builds a new annotation from the data this item holds and adds it to the same page again. Every
 * method here returns true whatever the outcome.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Event;

class IA_AddUndoItem extends IA_UndoItem {
    private static final long serialVersionUID = 0x1L;

    public IA_AddUndoItem(InkTool h) {
        super(h);
    }

    @Override
    public boolean redo() {
        // The ink type comes from this item's own data, 0 when none is stored.
        IA_Annot newAnnot = new IA_Annot(null, InkUtil.getInkType(mDatas));
        newAnnot.setProperties(this, false);
        mAnnotHandler.addInkAnnot(mPageIndex, newAnnot, 0, false, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        // Instead of building the annotation here, the page, name and this item are packed into an
        // event and handed to the document.
        DM_Event event = new DM_Event(101);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = false;

        AppInstance.getInstance().getReader().getRenderer().getDocument()
                .handleJniEventForOOM(2, "Ink", event, null);
        return true;
    }

    @Override
    public boolean undo() {
        mAnnotHandler.dispatchDelete(this, false, null);
        return true;
    }
}
