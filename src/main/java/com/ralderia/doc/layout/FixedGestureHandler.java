/*
 * Continuous layout with zooming switched off. Pinch zoom does nothing, and pages take their raw
 * page size whatever the zoom value. Gestures are accepted without changing scrollState. A
 * relayout recycles every page and has the page provider rebuild its layout.
 */
package com.ralderia.doc.layout;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

class FixedGestureHandler extends ContinuousGestureHandler {
    final DocView viewer3;

    FixedGestureHandler(DocView docView) {
        super(docView);
        this.viewer3 = docView;
    }

    @Override
    protected void relayoutPages(int left, int top, int right, int bottom) {
        this.viewer3.recyclePages();
        this.viewer3.pageProvider.clearLayout();
        this.viewer3.pageProvider.rebuildLayout();
    }

    @Override
    protected void zoomBy(ScaleGestureDetector detector) {
    }

    @Override
    protected void scalePage(PageView pageView) {
        pageView.setPosition(pageView.getPageSize().x, pageView.getPageSize().y);
    }

    @Override
    protected boolean beginGesture(MotionEvent event) {
        return true;
    }
}
