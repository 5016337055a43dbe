/*
 * A tap on a page link becomes a type-201 engine event carrying that link's page and NM, and the
 * answer goes to a LinkEventListener built around this handler. The constructor copies the current
 * highlight-links setting into visible and subscribes a LinkVisibilityListener to later changes.
 * Add, modify and delete report failure at once without sending anything to the engine. The draw,
 * edit and refresh hooks are empty, and page touches outside a link are not taken.
 */
package com.ralderia.annot.link;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;

/**
 * The link handler ("Link"): a tap on a link asks the engine where it leads (LA_Event 201) and
 * LinkEventListener goes there; the highlight-links setting switches the engine's link
 * highlighting (LinkVisibilityListener). Links are never selected, added or changed here.
 */
class RedoClickListener implements AnnotHandler {
    final String type = "Link";
    final ReadController readManager;
    final DocumentView docView;
    final Context context;
    /**
     * Seeded from the sync manager's highlight-links setting when the handler is built.
     */
    boolean visible;

    RedoClickListener() {
        readManager = AppInstance.getInstance().getReader();
        docView = readManager.getRenderer();
        context = AppInstance.getInstance().getContext();
        visible = AppInstance.getInstance().getSyncManager().getHighlightLinks();
        // Subscribes only after visible is set, so the listener never sees an unseeded handler.
        AppInstance.getInstance().getSyncManager().addHighlightLinkListener(new LinkVisibilityListener(this));
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getSortOrder(int type, com.ralderia.app.common.AppParams input, com.ralderia.app.common.AppParams output) {
        // A fixed order of 10 for every type; neither parameter set is read.
        return 10;
    }

    @Override
    public void addAnnotFromProperties(int pageIndex, AnnotProperties properties, boolean addUndo,
            AnnotEventCallback callback) {
        // Reports failure with a null annotation and null page, and only when a callback was
        // given.
        if (callback != null)
            callback.onResult(null, false, null);
    }

    @Override
    public void modifyAnnotProperties(DM_Annot annot, AnnotProperties properties, boolean addUndo,
            AnnotEventCallback callback) {
        if (callback != null)
            callback.onResult(null, false, null);
    }

    @Override
    public void deleteAnnot(DM_Annot annot, boolean addUndo, AnnotEventCallback callback) {
        if (callback != null)
            callback.onResult(null, false, null);
    }

    @Override
    public void setAnnotEditing(DM_Annot annot, boolean refresh) {
    }

    @Override
    public void refreshAnnot(DM_Annot annot, boolean refresh) {
    }

    @Override
    public boolean canHandle(DM_Annot annot) {
        // Returns false for every annotation, whatever its type.
        return false;
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF pagePoint) {
        DM_RectF box = annot.getBBox();
        // Sorted first so that a box whose edges arrive in either order still contains its inner
        // points.
        box.sort();
        return box.contains(pagePoint.x, pagePoint.y);
    }

    @Override
    public DM_RectF getBoundingBox(DM_Annot annot) {
        return annot.getBBox();
    }

    @Override
    public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
    }

    @Override
    public void onDraw(DocumentView view, Canvas canvas) {
    }

    @Override
    public boolean onPageTouch(DocumentView view, MotionEvent event, int action, PointF point) {
        return false;
    }

    /**
     * A tap on a link follows it; other touches are left to the view.
     */
    @Override
    public boolean onAnnotTouch(PageView pageView, MotionEvent event, int action, PointF point, DM_Annot annot) {
        // Without a document there is no engine to ask, so the touch falls through just like any
        // action other than a tap (100).
        if (action != 100 || docView.getDocument() == null)
            return false;
        LA_Event linkEvent = new LA_Event();
        linkEvent.mType = 201;
        linkEvent.mPageIndex = annot.getPage().getPageIndex();
        linkEvent.mNM = annot.getNM();
        // The engine is meant to fill mTag and the destination fields of this LA_Event, and
        // LinkEventListener reads them when the answer arrives.
        docView.getDocument().handleJniEvent(2, type, linkEvent, new LinkEventListener(this));
        // The tap is consumed as soon as the request is sent, before the engine has answered.
        return true;
    }
}
