/*
 * Completes a field modify event. If the Boolean in slot 0 of the event's undo item data is true,
 * the prepared undo item is pushed and the document is marked modified. The undo rectangles for
 * the annotation are refreshed in either case.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FieldModifyResultListener implements AnnotEventCallback {
    final FieldModifyClickListener clickListener;
    final FF_ModifyUndoItem undoItem;
    final DM_Annot annot;
    
    FieldModifyResultListener(FieldModifyClickListener pressListener, FF_ModifyUndoItem modifyUndoItem, DM_Annot srcAnnot) {
    	clickListener = pressListener;
    	undoItem = modifyUndoItem;
    	annot = srcAnnot;
    }

    @Override
	public void onResult(DM_Event event, boolean result, DM_Page ret) {
        
        if ((Boolean) event.mUndoItem.mDatas.getValue(0)) {
            clickListener.formFiller.document.getDocument().addUndoItem(undoItem);
            clickListener.formFiller.document.getDocument().setModified(true);
        }
        
        FormUtil.refreshUndoRectsForAnnot(event, ret, clickListener.formFiller.document, annot);
    }
}
