package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Base undo item of circles and squares: the shape as an intent number (112 circle, 113 square),
 * the handler name the events go to, and the values before a change in the mOld* fields.
 */
abstract class CIR_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    int mIntent;
    String mHandlerName;
    int mOldColor;
    int mOldOpacity;
    float mOldLineWidth;
    DM_RectF mOldBBox;
    String mOldContents;
    String mOldBorderStyle;

    CIR_UndoItem(int intent) {
        mIntent = intent;
        mHandlerName = intent == 113 ? "Square" : "Circle";
    }
}
