package com.ralderia.doc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ralderia.doc.manager.HandlerManager;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.ReadController;

import java.util.WeakHashMap;

/**
 * Joins the document view to the reader's tools and annotation handlers. Touches on a page go to
 * the current tool, else to the current annotation's handler, with the point in page-view pixels
 * and the action code (0 down, 1 up, 2 move, 3 cancel, 100 tap, 101 long press). A tap or long
 * press with no tool goes to the handler of the annotation under it (the topmost one its handler
 * hit-tests); with none there, to the text selection tool if it takes it, else to the current
 * annotation's handler, which deselects; a lift whose down or up an annotation handler took is no tap for the
 * handlers. The current tool gets a tap before the up of that touch. Each page gets the current
 * tool's drawing and the current annotation's selection.
 */
public class AnnotTouchDispatcher implements TouchListener, ScrollListener {
    static final WeakHashMap<DocumentView, AnnotTouchDispatcher> ATTACHED = new WeakHashMap<DocumentView, AnnotTouchDispatcher>();
    static final int TAP = 100;
    static final int LONG_PRESS = 101;

    final ReadController reader;
    final DocumentView view;
    final Handler handler = new Handler(Looper.getMainLooper());
    final LongPressRunnable longPress = new LongPressRunnable(this);
    final int touchSlop;

    /** Page and page-view point of the touch in progress; -1 when none. */
    int downPage = -1;
    float downX;
    float downY;
    long downTime;
    boolean moved;
    /** A long press was reported for the touch in progress, so its lift is no tap. */
    boolean longPressed;
    /**
     * An annotation handler took the down or up of the touch in progress (a drag or a press on
     * the selected annotation), so its lift is no tap for the handlers.
     */
    boolean annotTaken;
    MotionEvent downEvent;

    AnnotTouchDispatcher(ReadController reader, DocumentView view) {
        this.reader = reader;
        this.view = view;
        this.touchSlop = ViewConfiguration.get(view.getContainerView().getContext()).getScaledTouchSlop();
    }

    /**
     * Joins the reader's document view to its tools and handlers, once per view.
     */
    public static void attach(ReadController reader) {
        DocumentView view = reader.getRenderer();
        if (view == null || ATTACHED.containsKey(view))
            return;
        AnnotTouchDispatcher dispatcher = new AnnotTouchDispatcher(reader, view);
        ATTACHED.put(view, null);
        view.setTouchListener(dispatcher);
        view.setScrollListener(dispatcher);
    }

    HandlerManager handlers() {
        return (HandlerManager) reader.getHandlerManager();
    }

    @Override
    public void onTouch(MotionEvent event) {
    }

    @Override
    public boolean onCheckTouch(MotionEvent event) {
        return false;
    }

    /**
     * Finds the page under the view point; the point becomes page-view pixels of that page.
     */
    int pageAt(PointF point) {
        DM_Document document = view.getDocument();
        if (document == null)
            return -1;
        for (int i = 0; i < document.getPageCount(); i++) {
            PageView pageView = view.getPageView(i);
            if (pageView == null)
                continue;
            PointF p = new PointF(point.x, point.y);
            if (view.mapPointToPage(i, p) && p.x >= 0 && p.y >= 0 && p.x < pageView.getPageWidth()
                    && p.y < pageView.getPageHeight()) {
                point.set(p);
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onHandleTouch(MotionEvent event) {
        if (view.getDocument() == null)
            return false;
        if (event.getPointerCount() > 1) {
            moved = true;
            handler.removeCallbacks(longPress);
            return false;
        }
        int action = event.getActionMasked();
        PointF point = new PointF(event.getX(), event.getY());
        int pageIndex;
        if (action == MotionEvent.ACTION_DOWN) {
            pageIndex = pageAt(point);
            downPage = pageIndex;
            downX = event.getX();
            downY = event.getY();
            downTime = event.getEventTime();
            moved = false;
            longPressed = false;
            annotTaken = false;
            if (downEvent != null)
                downEvent.recycle();
            downEvent = MotionEvent.obtain(event);
            handler.removeCallbacks(longPress);
            if (pageIndex >= 0)
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        } else {
            pageIndex = downPage;
            if (pageIndex < 0)
                return false;
            view.mapPointToPage(pageIndex, point);
            if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                moved = true;
                handler.removeCallbacks(longPress);
            }
        }
        if (pageIndex < 0)
            return false;
        PageView pageView = view.getPageView(pageIndex);
        if (pageView == null)
            return false;
        boolean tap = action == MotionEvent.ACTION_UP && !moved && !longPressed
                && event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout();
        // The current tool gets a tap before its up, as a single-tap-up comes; the handlers
        // after it, so that a handler that took the up takes no tap.
        boolean toolTap = tap && handlers().getCurrentToolHandler() != null;
        boolean taken = toolTap && dispatchTap(pageView, event, TAP, point);
        taken |= dispatch(pageView, event, action, point);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(longPress);
            if (tap && !toolTap)
                taken |= dispatchTap(pageView, event, TAP, point);
            downPage = -1;
        }
        return taken;
    }

    /**
     * Down, move, up and cancel go to the current tool, else to the current annotation's handler.
     */
    boolean dispatch(PageView pageView, MotionEvent event, int action, PointF point) {
        ToolHandler tool = handlers().getCurrentToolHandler();
        if (tool != null)
            return tool.onTouchEvent(pageView, event, action, new PointF(point.x, point.y));
        if (textSelect(pageView, event, action, point))
            return true;
        DM_Document document = view.getDocument();
        DM_Annot current = document.getCurrentAnnot();
        AnnotHandler annotHandler = current == null ? null : handlers().getAnnotHandler(current.getType());
        if (annotHandler != null && annotHandler.onAnnotTouch(pageView, event, action, new PointF(point.x, point.y), current)) {
            annotTaken = true;
            return true;
        }
        return false;
    }

    /**
     * A tap or long press goes to the current tool, else to the handler of the annotation under
     * it, else (no annotation there) to the text selection tool, else to the current annotation's
     * handler.
     */
    boolean dispatchTap(PageView pageView, MotionEvent event, int action, PointF point) {
        ToolHandler tool = handlers().getCurrentToolHandler();
        if (tool != null)
            return tool.onTouchEvent(pageView, event, action, new PointF(point.x, point.y));
        if (action == TAP && annotTaken)
            return false;
        DM_Annot hit = annotAt(pageView, point);
        AnnotHandler annotHandler = hit == null ? null : handlers().getAnnotHandler(hit.getType());
        if (annotHandler != null)
            return annotHandler.onAnnotTouch(pageView, event, action, new PointF(point.x, point.y), hit);
        if (textSelect(pageView, event, action, point))
            return true;
        DM_Annot current = view.getDocument().getCurrentAnnot();
        annotHandler = current == null ? null : handlers().getAnnotHandler(current.getType());
        if (annotHandler != null)
            return annotHandler.onAnnotTouch(pageView, event, action, new PointF(point.x, point.y), current);
        return false;
    }

    /**
     * With no current tool, the text selection tool (when registered) sees each touch first: it
     * picks text on a long press, drags its handles and closes its menu; true when it took it.
     */
    boolean textSelect(PageView pageView, MotionEvent event, int action, PointF point) {
        ToolHandler textSelect = handlers().findPlugin("TextSelectTool");
        return textSelect != null && textSelect.onTouchEvent(pageView, event, action, new PointF(point.x, point.y));
    }

    /**
     * The topmost annotation of the page whose handler hit-tests the point (page-view pixels).
     */
    DM_Annot annotAt(PageView pageView, PointF point) {
        DM_Page page = pageView.getPage();
        if (page == null)
            return null;
        PointF pdfPoint = new PointF(point.x, point.y);
        pageView.toDocPoint(pdfPoint);
        for (int i = page.getAnnotCount() - 1; i >= 0; i--) {
            DM_Annot annot = page.getAnnot(i);
            AnnotHandler annotHandler = handlers().getAnnotHandler(annot.getType());
            if (annotHandler != null && annotHandler.hitTest(annot, pdfPoint))
                return annot;
        }
        return null;
    }

    void onLongPress() {
        if (downPage < 0 || moved || downEvent == null)
            return;
        PageView pageView = view.getPageView(downPage);
        if (pageView == null)
            return;
        longPressed = true;
        PointF point = new PointF(downX, downY);
        view.mapPointToPage(downPage, point);
        dispatchTap(pageView, downEvent, LONG_PRESS, point);
    }

    @Override
    public void onDrawOverlay(DocumentView documentView, Canvas canvas) {
        ToolHandler tool = handlers().getCurrentToolHandler();
        if (tool != null)
            tool.onDraw(documentView, canvas);
    }

    @Override
    public void onDrawPage(PageView pageView, Canvas canvas) {
        handlers().drawOverlay(pageView, canvas);
        ToolHandler tool = handlers().getCurrentToolHandler();
        if (tool == null)
            tool = handlers().findPlugin("TextSelectTool");
        if (tool != null)
            tool.onDraw(pageView, canvas);
    }

    /**
     * Reports a long press when a touch stays down without moving.
     */
    static class LongPressRunnable implements Runnable {
        final AnnotTouchDispatcher owner;

        LongPressRunnable(AnnotTouchDispatcher owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.onLongPress();
        }
    }
}
