package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ralderia.doc.model.DM_UndoItem;

/**
 * The data of a signature stamp: the bitmap (transparent around the ink) and the rect it is drawn
 * into on page mPageIndex (page space, top above bottom). A stamp becomes page content, so it
 * cannot be undone.
 */
class SG_UndoItem extends DM_UndoItem {
    Bitmap mBitmap;
    RectF mRect;

    SG_UndoItem(Bitmap bitmap, RectF rect) {
        mBitmap = bitmap;
        mRect = new RectF(rect);
    }

    @Override
    public boolean undo() {
        return false;
    }

    @Override
    public boolean redo() {
        return false;
    }

    @Override
    public boolean redoForOOM() {
        return false;
    }
}
