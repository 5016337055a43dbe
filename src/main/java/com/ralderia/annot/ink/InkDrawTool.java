/*
 * Draws freehand ink on pages in one of two modes, picked from the sync manager's bitmap setting.
 * In path mode touches are smoothed into quadratic Path segments that onDraw paints; in bitmap
 * mode touch points go out in display coordinates through handleJniEvent, and onDraw copies the
 * page's part of the bitmap registered by initBitmap. In both modes each stroke's page points pile
 * up in strokes until commitStroke turns all of them into one annotation through InkTool, which
 * happens on a style change, a configuration change or deactivation. All pending strokes belong to
 * the page where the first began.
 */
package com.ralderia.annot.ink;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.config.Constants;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.StylePanel;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

import java.util.ArrayList;
import java.util.List;

class InkDrawTool extends StylePanel {
    /**
     * Minimum change, in page units along either axis, for a point to be kept in path mode: a move
     * of 1.5 on both axes is dropped, one of 2 on either axis is kept.
     */
    public static int moveThreshold = 2;

    public static int pointSpacing = 2;
    /**
     * Point-type codes put into IA_TouchEvent: the first point uses the start type, later points
     * the move type, and the last point move with the end flag ORed in, 2 | 8 = 10.
     */
    public static int startPointType = 4;

    public static int movePointType = 2;
    public static int endPointFlag = 8;

    public static float defaultWidthFactor = 2.0f;
    /**
     * Refreshed in onActivate and onConfigurationChanged; chooses the branch taken in onPageTouch,
     * onDraw and commitStroke.
     */
    public boolean bitmapMode = true;
    /**
     * Annotations committed by this tool, repainted as paths on their pages by onDraw.
     */
    protected List<IA_Annot> annots = new ArrayList();
    /**
     * Set only in bitmap mode to the latest committed annotation; onDraw's annotation loop does
     * not repaint it.
     */
    IA_Annot currentAnnot;
    PointF tmpPoint = new PointF();
    /**
     * drawing is true from a stroke's first touch until it ends; drawPageIndex is the page of the
     * pending strokes and -1 when none are pending.
     */
    private boolean drawing = false;
    private int drawPageIndex = -1;
    private Paint paint;
    private Path currentPath;
    /**
     * Filled once per finished stroke: strokes holds its page points in both modes, strokePaths
     * its Path only in path mode, strokePressures its pressures only in bitmap mode.
     */
    private ArrayList<Path> strokePaths;
    private ArrayList<PointF> currentStrokePoints;
    private ArrayList<ArrayList<PointF>> strokes;
    private ArrayList<Float> currentPressures;
    private ArrayList<ArrayList<Float>> strokePressures;
    protected ToolbarImageItem toolbarItem;
    protected InkUtil helper;
    protected InkTool annotHandler;
    /**
     * Holds the ink bitmap together with the page it serves, that page's display origin
     * (startPoint) and its size (lastPoint) as recorded at the first stroke on it.
     */
    InkDrawState inkBitmap;
    private PointF lastPoint = new PointF(0.0f, 0.0f);
    /**
     * Path-mode smoothing state: anchor is the last kept touch point and the control point of the
     * next quad, last is where the previous segment ended, mid where the new one ends.
     */
    float lastX;
    float lastY;
    float anchorX;
    float anchorY;
    float midX;
    float midY;
    /**
     * Set by onConfigurationChanged and cleared by onDeactivate.
     */
    boolean pendingRedraw = false;
    Rect tmpRect = new Rect();
    RectF dirtyRect = new RectF();
    Rect clipRect = new Rect();
    Rect tmpClipRect = new Rect();
    RectF tmpRectF = new RectF();

    public InkDrawTool(InkUtil helper) {
        super("InkToolHandler", "INK");
        // Starts with the saved ink color, or the first default color when none is saved.
        this.color = AnnotUtil.getAnnotIntOrDefault(this.annotType, "COLOR", ColorBar.DEFAULT_COLORS[0]);
        this.helper = helper;
        this.strokes = new ArrayList();
        this.strokePaths = new ArrayList();
        this.strokePressures = new ArrayList();
        this.inkBitmap = new InkDrawState(this);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.displayName = AppResource.getString("annot_tool_display_name_pencil",
                com.Zaltero.Mobile.PDF.pad.R.string.annot_tool_display_name_pencil);
        this.icons.add(Integer.valueOf(AppResource.getId(AppResource.R2.drawable, "annot_tool_prompt_pencil",
                com.Zaltero.Mobile.PDF.pad.R.drawable._30500_annot_tool_prompt_pencil)));
        // Page-range changes then reach InkDocListener, which empties annots.
        AppInstance.getInstance().getReader().getDocumentManager().registerListener(new InkDocListener(this));
    }

    // Inverse of the page-to-screen transform, handed to the native ink renderer.
    private Matrix createInverseMatrix(PageView pageView) {
        Matrix pageToDeviceMatrix = pageView.getMatrix();
        PointF offset = new PointF();
        this.docViewer.pageViewToDisplay(pageView.getPageIndex(), offset);
        Matrix pageOriginMatrix = new Matrix();
        pageOriginMatrix.postTranslate(offset.x, offset.y);
        // The page view's matrix followed by the page's display offset; inverting it takes display
        // points back into page space.
        Matrix combined = new Matrix(pageToDeviceMatrix);
        combined.postConcat(pageOriginMatrix);
        Matrix inverted = new Matrix();
        // If the matrix cannot be inverted, invert returns false and inverted stays the identity.
        combined.invert(inverted);
        return inverted;
    }

    /**
     * Builds one touch event for the given display points with the width scaled to the page view
     * and the current color; onPageTouch passes a matrix only with a stroke's first point.
     */
    private void sendInkEvent(PageView pageView, ArrayList<PointF> points, ArrayList<Float> pressures, int pointType, Matrix inverseMatrix) {
        IA_TouchEvent event = new IA_TouchEvent(points, pressures, pointType);
        event.mPageIndex = pageView.getPageIndex();
        event.setThickness(pageView.getScaledThickness(this.lineWidth));
        event.setColor(this.color);
        if (inverseMatrix != null) {
            event.setMatrix(inverseMatrix);
        }
        this.docViewer.getDocument().handleJniEvent(2, "Ink", event, null);
    }

    /**
     * Sets each pixel to 0, one at a time, making the bitmap fully transparent; does nothing
     * before initBitmap has created it.
     */
    final void clearBitmap() {
        if (this.inkBitmap.bitmap != null) {
            for (int i = 0; i < this.inkBitmap.bitmap.getHeight(); i++) {
                for (int j = 0; j < this.inkBitmap.bitmap.getWidth(); j++) {
                    this.inkBitmap.bitmap.setPixel(j, i, 0);
                }
            }
        }
    }

    /**
     * The bitmap is created once, sized to the window's visible display frame, and reused by later
     * calls; each call sends it with the current color and opacity in an IA_InitCanvasEvent.
     */
    final void initBitmap() {
        Rect docViewFrame = new Rect();
        this.app.getMainFrame().getContentView().getWindowVisibleDisplayFrame(docViewFrame);
        if (this.inkBitmap.bitmap == null) {
            this.inkBitmap.bitmap = Bitmap.createBitmap(docViewFrame.width(), docViewFrame.height(), Bitmap.Config.ARGB_4444);
        }
        this.docViewer.getDocument().handleJniEvent(2, this.annotHandler.getType(), new IA_InitCanvasEvent(this.inkBitmap.bitmap, this.color, this.opacity, 0.0f), null);
    }

    final void requestAnnotData() {
        this.docViewer.getDocument().handleJniEvent(2, "Ink", new DM_Event(16), null);
    }

    @Override
    public void setColor(int color) {
        // Pending strokes are committed in the old color before it changes, as setLineWidth and
        // setOpacity do for their values; an unchanged value does nothing.
        if (this.color != color) {
            commitStroke(null, true);
            this.color = color;
            AnnotUtil.setAnnotInt("INK", "COLOR", this.color);
            this.colorItem.setColor(this.color);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        this.bitmapMode = AppInstance.getInstance().getSyncManager().isBitmapMode();
        // pendingRedraw becomes true only when this is the current tool, strokes are pending and
        // bitmap mode is on; pending strokes are then committed without a redraw.
        if (this.app.getDocument().getCurrentToolHandler() == null || this.app.getDocument().getCurrentToolHandler() != this || this.strokes.size() <= 0 || !this.bitmapMode) {
            this.pendingRedraw = false;
        } else {
            this.pendingRedraw = true;
        }
        commitStroke(null, false);
    }

    /**
     * Turns all pending strokes on drawPageIndex into one ink annotation and clears them; with no
     * page or no strokes it does nothing.
     */
    protected void commitStroke(BackgroundTask<DM_Page, DM_Annot, Void> undoCallback, boolean redraw) {
        if (this.drawPageIndex != -1 && this.strokes.size() != 0) {
            PageView pageView = this.docViewer.getPageView(this.drawPageIndex);
            DM_RectF dmRectF = new DM_RectF();
            ArrayList strokeCopy = this.helper.copyPointsAndBounds(pageView, this.strokes, dmRectF);
            // The bounds filled by copyPointsAndBounds grow by the line width on every side: a box
            // from 10 to 50 with width 3 becomes 7 to 53.
            dmRectF.inset(-this.lineWidth, -this.lineWidth);
            // Red and blue are swapped in the color and opacity goes over as alpha; the ink type
            // is 1 in bitmap mode and 0 otherwise, and InkRemoveAnnotCallback carries the redraw
            // flag and the caller's callback.
            IA_Annot ia_Annot = (IA_Annot) this.annotHandler.createInkAnnot(this.drawPageIndex, new DM_RectF(dmRectF), CommonUtil.swapRedBlue(this.color), CommonUtil.percentToAlpha(this.opacity), this.lineWidth, this.bitmapMode ? 1 : 0, strokeCopy, this.strokePressures, true, new InkRemoveAnnotCallback(this, redraw, undoCallback));
            if (ia_Annot != null) {
                ia_Annot.mPageIndex = this.drawPageIndex;
                this.annots.add(ia_Annot);
                if (this.bitmapMode) {
                    this.currentAnnot = ia_Annot;
                }
            }
            // The pending strokes are cleared whether or not an annotation came back.
            this.drawPageIndex = -1;
            this.strokes.clear();
            this.strokePaths.clear();
            this.strokePressures.clear();
        }
    }

    /**
     * Paints the committed annotations on this page first, then the ink in progress: the stroke
     * paths in path mode, or the matching region of the bitmap in bitmap mode.
     */
    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        int k;
        for (int i = 0; i < this.annots.size(); i++) {
            IA_Annot annot = this.annots.get(i);
            if (annot != this.currentAnnot && annot != null && annot.mPageIndex == pageView.getPageIndex()) {
                this.annotHandler.applyPaintStyle(pageView, this.paint, annot);
                ArrayList<Path> paths = InkUtil.buildPaths(pageView, annot);
                int j = 0;
                while (j < paths.size()) {
                    canvas.drawPath(paths.get(j), this.paint);
                    j++;
                }
            }
        }
        applyPaintStyle(pageView, this.paint);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (!this.bitmapMode) {
            if (this.strokePaths != null && this.drawPageIndex == pageView.getPageIndex()) {
                int k2 = this.strokePaths.size();
                for (k = 0; k < k2; k++) {
                    canvas.drawPath(this.strokePaths.get(k), this.paint);
                }
                if (this.currentPath != null) {
                    canvas.drawPath(this.currentPath, this.paint);
                }
            }
        } else if (this.inkBitmap.bitmap != null && this.inkBitmap.pageIndex == pageView.getPageIndex()) {
            // When the page is the size recorded at stroke start, the canvas clip is shifted by
            // the display origin into bitmap space, cut to the bitmap and shifted back for the
            // destination: origin (100, 200) and clip (0, 0, 50, 50) copy bitmap region (100, 200,
            // 150, 250) onto (0, 0, 50, 50).
            if (this.inkBitmap.lastPoint.x == ((float) pageView.getWidth()) && this.inkBitmap.lastPoint.y == ((float) pageView.getHeight())) {
                canvas.getClipBounds(this.tmpClipRect);
                this.clipRect.set(this.tmpClipRect);
                this.clipRect.offset((int) this.inkBitmap.startPoint.x, (int) this.inkBitmap.startPoint.y);
                this.clipRect.intersect(0, 0, this.inkBitmap.bitmap.getWidth(), this.inkBitmap.bitmap.getHeight());
                this.tmpClipRect.set(this.clipRect);
                this.tmpClipRect.offset((int) (-this.inkBitmap.startPoint.x), (int) (-this.inkBitmap.startPoint.y));
                canvas.drawBitmap(this.inkBitmap.bitmap, this.clipRect, this.tmpClipRect, this.paint);
                return;
            }
            // The page was zoomed since the bitmap was set up: scale the clip into bitmap space and back.
            float a = this.inkBitmap.lastPoint.x / ((float) pageView.getWidth());
            canvas.getClipBounds(this.tmpClipRect);
            this.clipRect.set(this.tmpClipRect);
            // a is recorded width over current width, used for both axes: recorded 500 and now
            // 1000 give 0.5, so a clip edge at 400 reads bitmap offset 200, and dividing by a
            // below puts it back at 400.
            this.clipRect.left = (int) (((float) this.clipRect.left) * a);
            this.clipRect.top = (int) (((float) this.clipRect.top) * a);
            this.clipRect.right = (int) (((float) this.clipRect.right) * a);
            this.clipRect.bottom = (int) (((float) this.clipRect.bottom) * a);
            this.clipRect.offset((int) this.inkBitmap.startPoint.x, (int) this.inkBitmap.startPoint.y);
            this.clipRect.intersect(0, 0, this.inkBitmap.bitmap.getWidth(), this.inkBitmap.bitmap.getHeight());
            this.tmpClipRect.set(this.clipRect);
            this.tmpClipRect.offset((int) (-this.inkBitmap.startPoint.x), (int) (-this.inkBitmap.startPoint.y));
            this.tmpClipRect.left = (int) (((float) this.tmpClipRect.left) / a);
            this.tmpClipRect.top = (int) (((float) this.tmpClipRect.top) / a);
            this.tmpClipRect.right = (int) (((float) this.tmpClipRect.right) / a);
            this.tmpClipRect.bottom = (int) (((float) this.tmpClipRect.bottom) / a);
            canvas.drawBitmap(this.inkBitmap.bitmap, this.clipRect, this.tmpClipRect, this.paint);
        }
    }

    @Override
    protected void applyPaintStyle(PageView pageView, Paint paint) {
        paint.setColor(this.color);
        paint.setAlpha(CommonUtil.percentToAlpha(this.opacity));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(pageView.getScaledThickness(this.lineWidth));
    }

    @Override
    protected void fillPropertyBar(ColorBar colorBar) {
        int[] colorsDefault = new int[ColorBar.DEFAULT_COLORS.length];
        System.arraycopy(ColorBar.DEFAULT_COLORS, 0, colorsDefault, 0, colorsDefault.length);
        // Works on a copy so DEFAULT_COLORS itself is untouched; only the first slot takes the
        // saved custom color.
        colorsDefault[0] = AnnotUtil.getAnnotIntOrDefault("INK", "CUSTOMCOLOR", ColorBar.DEFAULT_COLORS[0]);
        colorBar.setColors(colorsDefault);
        super.fillPropertyBar(colorBar);
    }

    /**
     * Action 0 starts a stroke, 1, 2 and 3 extend it, and 1 and 3 also end it and move its points
     * into strokes; every path returns true, so each touch passed here is reported handled.
     */
    @Override
    public boolean onPageTouch(PageView pageView, MotionEvent motionEvent, int action, PointF pageXY) {
        int k;
        int k2;
        // A damaged page takes no ink: the first touch shows a message and clears the current
        // tool.
        if (pageView.getPage().isDamaged()) {
            if (action == 0) {
                ClickGuard.showDamagedMessage(this.context);
                this.app.getDocument().setCurrentToolHandler(null);
            }
            return true;
        }
        float stylusPressure = motionEvent.getPressure();
        float strokeWidth = pageView.getScaledThickness(this.lineWidth);
        switch (action) {
            case 0:
                if (!this.drawing) {
                    // A stroke starts only when no strokes are pending or it is on their page; a
                    // touch on any other page leaves drawing false, so the rest of that gesture is
                    // ignored.
                    if (this.drawPageIndex == -1) {
                        this.drawing = true;
                        this.drawPageIndex = pageView.getPageIndex();
                    } else if (pageView.getPageIndex() == this.drawPageIndex) {
                        this.drawing = true;
                    }
                    if (this.drawing) {
                        // Path mode begins a new Path at the touch, with last and anchor both
                        // there.
                        if (!this.bitmapMode) {
                            this.currentPath = new Path();
                            this.currentPath.moveTo(pageXY.x, pageXY.y);
                            this.lastX = pageXY.x;
                            this.lastY = pageXY.y;
                            this.anchorX = pageXY.x;
                            this.anchorY = pageXY.y;
                        } else {
                            // Bitmap mode sends the first point in display coordinates, with its
                            // pressure and the inverse matrix.
                            this.currentPressures = new ArrayList();
                            this.currentPressures.add(Float.valueOf(stylusPressure));
                            PointF pagePoint = new PointF(pageXY.x, pageXY.y);
                            this.docViewer.pageViewToDisplay(this.drawPageIndex, pagePoint);
                            ArrayList<PointF> points = new ArrayList<>();
                            points.add(pagePoint);
                            ArrayList<Float> pressures = new ArrayList<>();
                            pressures.add(Float.valueOf(stylusPressure));
                            sendInkEvent(pageView, points, pressures, startPointType, createInverseMatrix(pageView));
                            // The display origin and page size are recorded only when the bitmap
                            // has no origin yet or the stroke is on another page; later strokes on
                            // that page keep them for onDraw.
                            if (this.inkBitmap.startPoint == null || this.inkBitmap.pageIndex != this.drawPageIndex) {
                                this.inkBitmap.pageIndex = pageView.getPageIndex();
                                this.inkBitmap.startPoint = new PointF(0.0f, 0.0f);
                                this.docViewer.pageViewToDisplay(pageView.getPageIndex(), this.inkBitmap.startPoint);
                                this.inkBitmap.lastPoint = new PointF((float) pageView.getWidth(), (float) pageView.getHeight());
                            }
                        }
                        // Points kept for the annotation stay in page coordinates in both modes.
                        this.currentStrokePoints = new ArrayList<>();
                        this.currentStrokePoints.add(new PointF(pageXY.x, pageXY.y));
                        this.lastPoint.set(pageXY.x, pageXY.y);
                        break;
                    }
                }
                break;
            case 1:
            case 2:
            case 3:
                if (this.drawing) {
                    this.tmpPoint.set(pageXY);
                    InkUtil.clampToPage(pageView, this.tmpPoint);
                    float dx = Math.abs(this.tmpPoint.x - this.anchorX);
                    float dy = Math.abs(this.tmpPoint.y - this.anchorY);
                    // The move counts only on the stroke's own page and when it is at least
                    // moveThreshold from the anchor on one axis; an end action below still closes
                    // the stroke either way.
                    if (this.drawPageIndex == pageView.getPageIndex() && (dx >= ((float) moveThreshold) || dy >= ((float) moveThreshold))) {
                        if (!this.bitmapMode) {
                            this.dirtyRect.set(this.tmpPoint.x, this.tmpPoint.y, this.tmpPoint.x, this.tmpPoint.y);
                            // Historical samples batched into this event come first, each kept
                            // only if moveThreshold from the last kept point; anchor (0, 0) and
                            // point (10, 4) add quadTo((0, 0), (5, 2)), and (10, 4) becomes the
                            // next anchor.
                            for (k2 = 0; k2 < motionEvent.getHistorySize(); k2++) {
                                this.tmpPoint.set(motionEvent.getHistoricalX(k2), motionEvent.getHistoricalY(k2));
                                this.docViewer.mapPointToPage(pageView.getPageIndex(), this.tmpPoint);
                                InkUtil.clampToPage(pageView, this.tmpPoint);
                                if (Math.abs(this.tmpPoint.x - this.lastPoint.x) >= ((float) moveThreshold) || Math.abs(this.tmpPoint.y - this.lastPoint.y) >= ((float) moveThreshold)) {
                                    this.midX = (this.anchorX + this.tmpPoint.x) / 2.0f;
                                    this.midY = (this.anchorY + this.tmpPoint.y) / 2.0f;
                                    this.currentStrokePoints.add(new PointF(this.tmpPoint.x, this.tmpPoint.y));
                                    this.currentPath.quadTo(this.anchorX, this.anchorY, this.midX, this.midY);
                                    this.lastPoint.set(this.tmpPoint);
                                    this.dirtyRect.union(this.lastX, this.lastY);
                                    this.dirtyRect.union(this.anchorX, this.anchorY);
                                    this.dirtyRect.union(this.midX, this.midY);
                                    this.lastX = this.midX;
                                    this.lastY = this.midY;
                                    this.anchorX = this.tmpPoint.x;
                                    this.anchorY = this.tmpPoint.y;
                                }
                            }
                            // The current point is always added, without the spacing test that
                            // history gets.
                            this.tmpPoint.set(pageXY);
                            InkUtil.clampToPage(pageView, this.tmpPoint);
                            this.midX = (this.anchorX + this.tmpPoint.x) / 2.0f;
                            this.midY = (this.anchorY + this.tmpPoint.y) / 2.0f;
                            this.currentStrokePoints.add(new PointF(this.tmpPoint.x, this.tmpPoint.y));
                            this.currentPath.quadTo(this.anchorX, this.anchorY, this.midX, this.midY);
                            this.lastPoint.set(this.tmpPoint.x, this.tmpPoint.y);
                            this.dirtyRect.union(this.lastX, this.lastY);
                            this.dirtyRect.union(this.anchorX, this.anchorY);
                            this.dirtyRect.union(this.midX, this.midY);
                            this.lastX = this.midX;
                            this.lastY = this.midY;
                            this.anchorX = this.tmpPoint.x;
                            this.anchorY = this.tmpPoint.y;
                            // The dirty box spans the previous end, the control point and the new
                            // midpoint, widened by the stroke width so thick edges repaint.
                            this.dirtyRect.inset(-strokeWidth, -strokeWidth);
                            pageView.invalidateRect(this.dirtyRect);
                        } else {
                            // Bitmap mode gathers all new points of this event, spaced by
                            // pointSpacing, and sends them with their pressures as one move event
                            // while also adding page copies to the stroke.
                            ArrayList<PointF> points2 = new ArrayList<>();
                            ArrayList<Float> pressures2 = new ArrayList<>();
                            for (k = 0; k < motionEvent.getHistorySize(); k++) {
                                this.tmpPoint.set(motionEvent.getHistoricalX(k), motionEvent.getHistoricalY(k));
                                this.docViewer.mapPointToPage(pageView.getPageIndex(), this.tmpPoint);
                                InkUtil.clampToPage(pageView, this.tmpPoint);
                                if (Math.abs(this.tmpPoint.x - this.lastPoint.x) >= ((float) pointSpacing) || Math.abs(this.tmpPoint.y - this.lastPoint.y) >= ((float) pointSpacing)) {
                                    this.currentStrokePoints.add(new PointF(this.tmpPoint.x, this.tmpPoint.y));
                                    this.currentPressures.add(Float.valueOf(motionEvent.getHistoricalPressure(k)));
                                    this.lastPoint.set(this.tmpPoint);
                                    PointF pagePoint2 = new PointF(this.tmpPoint.x, this.tmpPoint.y);
                                    this.docViewer.pageViewToDisplay(pageView.getPageIndex(), pagePoint2);
                                    points2.add(pagePoint2);
                                    pressures2.add(Float.valueOf(motionEvent.getHistoricalPressure(k)));
                                }
                            }
                            this.tmpPoint.set(pageXY);
                            InkUtil.clampToPage(pageView, this.tmpPoint);
                            this.currentStrokePoints.add(new PointF(this.tmpPoint.x, this.tmpPoint.y));
                            this.currentPressures.add(Float.valueOf(stylusPressure));
                            this.lastPoint.set(this.tmpPoint.x, this.tmpPoint.y);
                            PointF pagePoint3 = new PointF(this.tmpPoint.x, this.tmpPoint.y);
                            this.docViewer.pageViewToDisplay(pageView.getPageIndex(), pagePoint3);
                            points2.add(pagePoint3);
                            pressures2.add(Float.valueOf(stylusPressure));
                            sendInkEvent(pageView, points2, pressures2, movePointType, null);
                        }
                    }
                    if (action == 1 || action == 3) {
                        this.tmpPoint.set(pageXY);
                        InkUtil.clampToPage(pageView, this.tmpPoint);
                        if (!this.bitmapMode) {
                            // A stroke that never passed the threshold holds only its first point
                            // and gets one closing quad here.
                            if (this.currentStrokePoints.size() == 1) {
                                // A single tap: nudge the end point so the stroke is drawn as a dot.
                                if (this.tmpPoint.equals(this.currentStrokePoints.get(0))) {
                                    PointF pointF = this.tmpPoint;
                                    pointF.x = (float) (((double) pointF.x) + 0.1d);
                                    PointF pointF2 = this.tmpPoint;
                                    pointF2.y = (float) (((double) pointF2.y) + 0.1d);
                                }
                                this.midX = (this.anchorX + this.tmpPoint.x) / 2.0f;
                                this.midY = (this.anchorY + this.tmpPoint.y) / 2.0f;
                                this.currentStrokePoints.add(new PointF(this.tmpPoint.x, this.tmpPoint.y));
                                this.currentPath.quadTo(this.anchorX, this.anchorY, this.midX, this.midY);
                                this.lastPoint.set(this.tmpPoint.x, this.tmpPoint.y);
                            }
                            // Quads stop at midpoints, so a straight line finishes the path at the
                            // last point, and the dirty box includes that piece.
                            this.currentPath.lineTo(this.lastPoint.x, this.lastPoint.y);
                            this.strokePaths.add(this.currentPath);
                            this.currentPath = null;
                            this.dirtyRect.set(this.lastX, this.lastY, this.lastX, this.lastY);
                            this.dirtyRect.union(this.anchorX, this.anchorY);
                            this.dirtyRect.union(this.midX, this.midY);
                            this.dirtyRect.union(this.lastPoint.x, this.lastPoint.y);
                            this.dirtyRect.inset(-strokeWidth, -strokeWidth);
                            pageView.invalidateRect(this.dirtyRect);
                        } else {
                            PointF pagePoint4 = new PointF(this.tmpPoint.x, this.tmpPoint.y);
                            this.docViewer.pageViewToDisplay(pageView.getPageIndex(), pagePoint4);
                            ArrayList<PointF> points3 = new ArrayList<>();
                            points3.add(pagePoint4);
                            ArrayList<Float> pressures3 = new ArrayList<>();
                            pressures3.add(Float.valueOf(stylusPressure));
                            // The lift point is sent flagged as the stroke's end, after which the
                            // stroke's pressure list joins strokePressures.
                            sendInkEvent(pageView, points3, pressures3, movePointType | endPointFlag, null);
                            this.currentPressures.add(Float.valueOf(stylusPressure));
                            this.strokePressures.add(this.currentPressures);
                            this.currentPressures = null;
                        }
                        this.strokes.add(this.currentStrokePoints);
                        this.currentStrokePoints = null;
                        this.drawing = false;
                        this.lastPoint.set(0.0f, 0.0f);
                        break;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Called from InkAnnotModule.loadModule; the button, tool id 13, sends clicks to
     * InkClickListener and long clicks to InkLongClickListener.
     */
    protected void setupToolbar() {
        setToolId(13);
        this.toolbarItem = new ToolbarImageItem(this.context);
        this.toolbarItem.setImageResource(AppResource.getId(AppResource.R2.drawable, "annot_pencil_selector",
                com.Zaltero.Mobile.PDF.pad.R.drawable._30500_annot_pencil_selector));
        this.toolbarItem.setTag(Constants.INK_TOOL_TAG);
        this.app.getController().getToolbar().addItem(this.toolbarItem, ITB_BaseBar.TB_Position.Position_CENTER);
        this.toolbarItem.setItemClickListener(new InkClickListener(this));
        this.toolbarItem.setItemLongClickListener(new InkLongClickListener(this));
    }

    @Override
    public void setLineWidth(float value) {
        if (this.lineWidth != value) {
            commitStroke(null, true);
            this.lineWidth = value;
            AnnotUtil.setAnnotFloat("INK", "THICKNESS", this.lineWidth);
        }
    }

    @Override
    public void setOpacity(int opacity) {
        if (this.opacity != opacity) {
            commitStroke(null, true);
            this.opacity = opacity;
            AnnotUtil.setAnnotInt("INK", "OPACITY", this.opacity);
        }
    }

    @Override
    public void onActivate() {
        // Anything still pending is dropped, not committed, along with the bitmap state.
        this.drawPageIndex = -1;
        this.strokes.clear();
        this.strokePaths.clear();
        this.strokePressures.clear();
        this.inkBitmap.reset();
        this.bitmapMode = AppInstance.getInstance().getSyncManager().isBitmapMode();
        if (this.bitmapMode) {
            InkDrawState inkDrawState = this.inkBitmap;
            // lastTime goes up on each bitmap-mode activation; onDeactivate hands it to
            // InkSelectCallback.
            inkDrawState.lastTime++;
            initBitmap();
        }
        this.colorItem.setColor(this.color);
        // The edit toolbar is rebuilt with only the thickness, color and OK items.
        this.app.getController().getEditToolbar().removeAllItems();
        this.app.getController().getEditToolbar().addItem(this.mThicknessItem, ITB_BaseBar.TB_Position.Position_CENTER);
        this.app.getController().getEditToolbar().addItem(this.colorItem, ITB_BaseBar.TB_Position.Position_CENTER);
        this.app.getController().getEditToolbar().addItem(this.okItem, ITB_BaseBar.TB_Position.Position_CENTER);
    }

    @Override
    public void onDeactivate() {
        this.app.getController().getEditToolbar().removeItem(this.mThicknessItem);
        this.app.getController().getEditToolbar().removeItem(this.colorItem);
        dismissPropertyBar();
        // A stroke still in progress is closed and kept, so the commit below includes it.
        if (this.drawing) {
            this.drawing = false;
            if (!this.bitmapMode && this.currentPath != null) {
                this.strokePaths.add(this.currentPath);
                this.currentPath = null;
            }
            if (this.currentStrokePoints != null) {
                this.strokes.add(this.currentStrokePoints);
                this.currentStrokePoints = null;
            }
            this.lastPoint.set(0.0f, 0.0f);
        }
        long lastTime = this.inkBitmap.lastTime;
        // Commits without a redraw, tagged with this activation's lastTime; in bitmap mode
        // requestAnnotData follows the commit.
        commitStroke(new InkSelectCallback(this, lastTime), false);
        if (this.bitmapMode) {
            this.pendingRedraw = false;
            requestAnnotData();
        }
    }

    @Override
    protected long getToolType() {
        return this.helper.getType();
    }

    @Override
    public void updateToolbar() {
        boolean enable = true;
        // Enabled only with a document that allows adding annotations; selected only while this is
        // the current tool handler.
        if (this.docViewer.getDocument() == null || !this.docViewer.getDocument().canAddAnnot()) {
            enable = false;
        }
        this.toolbarItem.setEnabled(enable);
        if (this.app.getDocument().getCurrentToolHandler() == this) {
            this.toolbarItem.setSelected(true);
        } else {
            this.toolbarItem.setSelected(false);
        }
    }

    @Override
    public String getName() {
        return this.displayName;
    }

    @Override
    public ArrayList<Integer> getIcons() {
        return this.icons;
    }
}
