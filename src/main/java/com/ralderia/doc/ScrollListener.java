package com.ralderia.doc;

import android.graphics.Canvas;

/**
 * Draws on top of the document view (onDrawOverlay) and of each page (onDrawPage).
 */
public interface ScrollListener {
    void onDrawOverlay(DocumentView view, Canvas canvas);

    void onDrawPage(PageView pageView, Canvas canvas);
}
