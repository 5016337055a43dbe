/*
 * Draws the tool manager's overlay and then the overlay host's content on top of the document, but
 * only once a view listener is set and the document is loaded; every touch event is handed to the
 * overlay host.
 */
package com.ralderia.doc.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

class DocCanvasView extends View {
    final DocView viewer;

    public DocCanvasView(DocView docView, Context context) {
        super(context);
        viewer = docView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewer.viewListener != null && viewer.pageProvider.isDocumentLoaded()) {
            viewer.toolManager.drawOverlay(viewer.overlayHost, canvas);
            viewer.overlayHost.drawContent(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return viewer.overlayHost.handleTouch(event);
    }
}
