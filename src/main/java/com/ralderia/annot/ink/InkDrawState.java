/*
 * Holds the bitmap, page and points of the ink stroke being drawn for one draw tool.
 */
package com.ralderia.annot.ink;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 *
 * Contains state information regarding how the ink is being drawn.
 */
class InkDrawState {
    final InkDrawTool owner;

    InkDrawState(InkDrawTool owner) {
        this.owner = owner;
    }

    protected Bitmap bitmap;
    protected int pageIndex;
    protected PointF startPoint;
    protected PointF lastPoint;
    protected long lastTime;

    /**
     * lastTime is left untouched, so callbacks that compare it with a saved value still work after
     * a reset; page -1 marks no page.
     */
    void reset() {
        bitmap = null;
        pageIndex = -1;
        startPoint = null;
        lastPoint = null;
    }
}
