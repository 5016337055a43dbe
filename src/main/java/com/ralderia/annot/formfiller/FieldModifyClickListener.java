/*
 * Starts a modify operation on the selected form field and does nothing unless the current
 * annotation is an FF_Annot. It snapshots the field into an FF_ModifyUndoItem and sends a type 49
 * event for the field's page. FieldModifyResultListener later decides from the result whether that
 * undo item is kept.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.doc.model.DM_RectF;

class FieldModifyClickListener implements View.OnClickListener {
    final FormFiller formFiller;
    
    FieldModifyClickListener(FormFiller facade) {
    	formFiller = facade;
    }

    @Override
	public void onClick(View v) {
        Object currentAnnot = formFiller.document.getDocument().getCurrentAnnot();
        if (null == currentAnnot || !(currentAnnot instanceof FF_Annot)) {
            return;
        }
        FF_Annot annot = (FF_Annot) currentAnnot;
        
        FF_ModifyUndoItem undoItem = new FF_ModifyUndoItem();
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        undoItem.mNM = annot.getNM();
        // A new rectangle is built so the undo record keeps the box as it was before the change.
        undoItem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        undoItem.mFieldType = annot.getFieldType();
        
        FF_Event event = new FF_Event();
        event.mType = 49;
        event.mPageIndex = annot.getPage().getPageIndex();
        event.mUndoItem = undoItem;
        formFiller.document.getDocument().handleJniEvent(2, formFiller.getName(), event, new FieldModifyResultListener(this, undoItem, annot));
    }
}
