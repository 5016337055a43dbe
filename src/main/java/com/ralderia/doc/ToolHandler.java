package com.ralderia.doc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * A tool that creates content (annotations, signatures, ...) while it is the current tool.
 */
public interface ToolHandler {
    String getType();

    // What the reader calls on the current tool (added by the annotation tools); a tool that
    // has nothing to do for one of them keeps the default.

    /** The tool became the current one. */
    default void onActivate() { }

    /** The tool stopped being the current one. */
    default void onDeactivate() { }

    /**
     * A touch on a page (action 0 down, 1 up, 2 move, 3 cancel, 100 tap, 101 long press), the
     * point in page-view pixels; true when the tool took it.
     */
    default boolean onTouchEvent(PageView pageView, MotionEvent event, int action, PointF point) { return false; }

    /** Draws the tool's work on a page. */
    default void onDraw(PageView pageView, Canvas canvas) { }

    /** Draws the tool's work over the document view. */
    default void onDraw(DocumentView view, Canvas canvas) { }

    /** A touch on the document view outside the pages; true when the tool took it. */
    default boolean onTouch(DocumentView view, MotionEvent event, int action, PointF point) { return false; }

    /** An engine request (type, input, output); 0 when handled or nothing to do. */
    default int execute(int type, com.ralderia.app.common.AppParams input, com.ralderia.app.common.AppParams output) { return 0; }

    /** The tool's title for its bar, or null. */
    default String getTitle() { return null; }

    /** The ids of the tool's menu items, or null. */
    default java.util.ArrayList<Integer> getMenuItems() { return null; }

    /** The document view's layout changed (zoom, scroll, page mode). */
    default void onLayoutChanged() { }
}
