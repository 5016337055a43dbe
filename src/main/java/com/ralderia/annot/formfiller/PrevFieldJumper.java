/*
 * Posted by PrevFieldPageCallback once the previous fillable field is found. It clears the current
 * selection, then jumps to the field by its getNM() value on the page held in the facade's
 * scrollX, which the searcher leaves unchanged after it stops.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Annot;

class PrevFieldJumper implements Runnable {
    final PrevFieldPageCallback callback;
    final DM_Annot annot;
    
    PrevFieldJumper(PrevFieldPageCallback pageCallback, DM_Annot prevAnnot) {
    	callback = pageCallback;
    	annot = prevAnnot;
    }

    @Override
	public void run() {
        if (((FF_Annot) annot).getFieldType() == 4) // Put the touch point just inside the field's top-left corner
        {
            // For example, a box with left 100 and top 700 gives a touch point of (105, 695).
            RectF newBBox = annot.getBBox().toRectF();
            newBBox.left += 5;
            newBBox.top -= 5;
            callback.searcher.formFiller.lastTouchPoint.set(newBBox.left, newBBox.top);
        }
        
        callback.searcher.formFiller.document.getDocument().setCurrentAnnot(null, true);
        callback.searcher.formFiller.document.getDocument().jumpToAnnot(callback.searcher.formFiller.scrollX, annot.getNM());
    }
}
