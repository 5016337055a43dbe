/*
 * When the annotation event succeeds, checks the Boolean at index 0 of the event's undo data; if
 * true, the undo item given at construction is added through addUndoItem and the document is
 * flagged modified.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UndoModifyRefreshListener implements AnnotEventCallback
{
    final FormFiller owner;
    final FF_ModifyUndoItem undoItem;
    final DM_Annot annot;

    UndoModifyRefreshListener(FormFiller owner, FF_ModifyUndoItem undoItem, DM_Annot annot)
    {
        this.owner = owner;
        this.undoItem = undoItem;
        this.annot = annot;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page docNotify)
    {
        if (success)
        {
            Boolean change = (Boolean) event.mUndoItem.mDatas.getValue(0);
            if (change)
            {
                owner.document.getDocument().addUndoItem(undoItem);
                owner.document.getDocument().setModified(true);
            }
            // Runs on every successful event, so the field area is redrawn even when no undo item
            // was added.
            FormUtil.refreshUndoRectsForAnnot(event, docNotify, owner.document, annot);
        }
    }
}
