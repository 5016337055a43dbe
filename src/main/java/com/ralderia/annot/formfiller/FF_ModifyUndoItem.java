package com.ralderia.annot.formfiller;

import android.graphics.PointF;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * One form-field event's data: the field (page, NM, box, field type) and the point of the touch
 * or the typed character code (x = y = code). The engine answers in mDatas: 0 whether the field
 * value changed, 8 the rects and 10 the pages to repaint. When it changed, the value before is in
 * mOldDatas slot 1 and the value after in mDatas slot 1; undo and redo put the field back to one
 * of them.
 */
public class FF_ModifyUndoItem extends DM_UndoItem {
    public int mFieldType;
    public PointF mPoint = new PointF();

    public FF_ModifyUndoItem() {
        mType = "Widget";
    }

    public void setPoint(PointF point) {
        mPoint = new PointF(point.x, point.y);
    }

    @Override
    public boolean undo() {
        return setValue(true);
    }

    @Override
    public boolean redo() {
        return setValue(false);
    }

    @Override
    public boolean redoForOOM() {
        return redo();
    }

    /** Sends the field value event (type 50) with the value before (old) or after the change. */
    private boolean setValue(boolean old) {
        DocumentView view = AppInstance.getInstance().getReader().getDocumentView();
        if (view.getDocument() == null)
            return false;
        FF_Event event = new FF_Event();
        event.mType = 50;
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = old;
        view.getDocument().handleJniEvent(2, "Widget", event, new UndoValueCallback(view));
        return true;
    }
}
