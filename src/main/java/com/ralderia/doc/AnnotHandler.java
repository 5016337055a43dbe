package com.ralderia.doc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

/**
 * Handles the annotations of one type (getType, such as "Ink"): adds, changes and deletes them
 * through the engine (with an undo item when addUndo is set), selects and deselects them, hit
 * tests, draws and takes touches for them, and answers the engine's requests for them.
 */
public interface AnnotHandler {
    String getType();

    /**
     * A request of the engine (type, with its input and output slots); 10 means the handler does
     * not take it.
     */
    int getSortOrder(int type, AppParams input, AppParams output);

    void addAnnotFromProperties(int pageIndex, AnnotProperties properties, boolean addUndo,
            AnnotEventCallback callback);

    void modifyAnnotProperties(DM_Annot annot, AnnotProperties properties, boolean addUndo,
            AnnotEventCallback callback);

    void deleteAnnot(DM_Annot annot, boolean addUndo, AnnotEventCallback callback);

    /**
     * The annotation became the current one.
     */
    void setAnnotEditing(DM_Annot annot, boolean refresh);

    /**
     * The annotation stopped being the current one.
     */
    void refreshAnnot(DM_Annot annot, boolean refresh);

    boolean canHandle(DM_Annot annot);

    boolean containsPoint(DM_Annot annot, PointF pagePoint);

    DM_RectF getBoundingBox(DM_Annot annot);

    /**
     * Draws the annotation's selection on its page.
     */
    void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot);

    /**
     * Draws over the whole document view while one of this handler's annotations is current.
     */
    void onDraw(DocumentView view, Canvas canvas);

    boolean onPageTouch(DocumentView view, MotionEvent event, int action, PointF point);

    boolean onAnnotTouch(PageView pageView, MotionEvent event, int action, PointF point, DM_Annot annot);

    // Other names callers use for the members above.
    default void onSelected(DM_Annot annot, boolean refresh) { setAnnotEditing(annot, refresh); }
    default void onAnnotSelected(DM_Annot annot, boolean refresh) { setAnnotEditing(annot, refresh); }
    default void onDeselected(DM_Annot annot, boolean refresh) { refreshAnnot(annot, refresh); }
    default void onAnnotDeselected(DM_Annot annot, boolean refresh) { refreshAnnot(annot, refresh); }
    default boolean canSelect(DM_Annot annot) { return canHandle(annot); }
    default boolean hitTest(DM_Annot annot, PointF pagePoint) { return containsPoint(annot, pagePoint); }
    default DM_RectF getBounds(DM_Annot annot) { return getBoundingBox(annot); }
    default void drawOverlay(DocumentView view, Canvas canvas) { onDraw(view, canvas); }
    default boolean onCurrentTouch(DocumentView view, MotionEvent event, int action, PointF point) { return onPageTouch(view, event, action, point); }
}
