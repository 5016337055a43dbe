/*
 * Places a new callout where the user touched. It records the touch point through pageViewToPdf
 * and resets the text size. It pins the active page if none is set, then chooses a direction and
 * the knee point. It stores the converted text origin, repaints the page view and shows the
 * keyboard.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.PointF;
import android.graphics.Rect;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.PageView;

/**
 * Task that anchors a new callout at the touched point and shows the text editor.
 */
class CalloutLayoutTask implements CalloutTask {
    final CalloutAnnotTool session;
    final PointF point;
    final PageView pageView;

    CalloutLayoutTask(CalloutAnnotTool session, PointF point, PageView pageView) {
        this.session = session;
        this.point = point;
        this.pageView = pageView;
    }

    @Override
    public void run() {
        // Copied before conversion, so point keeps its page-view values for the direction and knee
        // calls below.
        session.touchDownPoint.set(point.x, point.y);
        pageView.pageViewToPdf(session.touchDownPoint);
        session.textWidth = 0.0F;
        session.textHeight = 0.0F;
        // An already active page is kept; only -1 means no page has been chosen.
        if (session.activePage == -1) {
            session.activePage = pageView.getPageIndex();
        }

        // The direction is chosen before the knee point is computed from the same point.
        session.chooseDirection(pageView, point.x, point.y);
        session.calloutPoint.set(session.computeKneePoint(pageView, point.x, point.y).x, session.computeKneePoint(pageView, point.x, point.y).y);
        // calloutPoint keeps page-view values while textOrigin is converted; the scroll-back code
        // later uses textOrigin.
        session.textOrigin.set(session.calloutPoint.x, session.calloutPoint.y);
        pageView.pageViewToPdf(session.textOrigin);
        session.pageIndex = pageView.getPageIndex();
        pageView.invalidate((Rect) null);
        // textEditor may be null, so the keyboard is requested only when the editor exists.
        if (session.textEditor != null) {
            ClickGuard.showSoftInput(session.textEditor);
        }

    }
}
