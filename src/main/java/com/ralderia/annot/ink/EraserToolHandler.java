/*
 * Implements an ink eraser that cuts or removes ink annotations on one page as the user drags
 * across it. Each move runs eraseAt, which picks up ink annotations under the swept segment. It
 * copies their point lists into ErasedInk and ErasedLine working objects held in strokes, and
 * splits those lines around the eraser. eraseBitmapAt clears pixels of a display-sized bitmap that
 * stands in for ink type 1. onDraw previews the working copies and the bitmap over the page. The
 * document changes only in onDeactivate, which turns each erased copy into a modify or delete
 * event with undo data and then refreshes the page.
 */
package com.ralderia.annot.ink;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.toolbar.ITB_BaseBar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the state of one erasing session: the locked page, the last touch point, the working
 * copies of touched annotations, and the erase bitmap with its anchor; onActivate clears the page
 * lock and the working copies.
 */
class EraserToolHandler extends com.ralderia.doc.model.StylePanel
{
    /**
     * Radius of the eraser circle in page-view pixels once setEraserRadius has run; the initial 15
     * stays unconverted only when no stored radius above zero is found.
     */
    protected float eraserRadius = 15;
    /**
     * Extra margin added around a rebuilt annotation's bounds; given in dp here and turned into
     * pixels in the constructor.
     */
    private int strokePadding = 5;
    /**
     * True between an accepted ACTION_DOWN and the matching ACTION_UP or ACTION_CANCEL; moves are
     * ignored while it is false.
     */
    private boolean touching = false;
    /**
     * Page the eraser is locked to for this session; -1 means none yet, and the first accepted
     * touch sets it.
     */
    int pageIndex = -1;
    /**
     * Start of the next swept segment in page-view coordinates; after a touch ends it is parked at
     * (-eraserRadius, -eraserRadius), which puts the whole outline ring in onDraw outside the page
     * area.
     */
    private PointF lastPoint = new PointF();
    /**
     * Working copies of every ink annotation touched in this session, one per annotation; eraseAt
     * edits their lines and onDeactivate commits them.
     */
    ArrayList<ErasedInk> strokes;
    /**
     * Reused by onDraw to hold the view-space paths of the stroke being previewed.
     */
    ArrayList<Path> paths;
    protected int handleRadius = 14;
    /**
     * Set in onDeactivate to the annotation currently being committed.
     */
    IA_Annot annot;
    private Paint outlinePaint;// outline of eraser
    /**
     * Restyled for each annotation by applyAnnotPaint; also fills psi paths into the bitmap and
     * draws the bitmap onto the page.
     */
    private Paint erasePaint;// erase stroke
    /**
     * Created lazily at the root view's size when the first type 1 ink annotation is picked up;
     * holds those shapes in display coordinates so eraseBitmapAt can clear single pixels.
     */
    Bitmap eraseBitmap;
    /**
     * Display-view position of the locked page's top-left corner, captured once per session on the
     * first touch; it is the offset between page canvas and bitmap.
     */
    PointF anchorPoint;
    /**
     * Page width and height at the moment anchorPoint was captured; onDraw compares them with the
     * current size to rescale after a zoom.
     */
    PointF anchorViewPoint;

    public EraserToolHandler()
    {
        super("EraserToolHandler", "ERASER");

        // Converts the padding from dp to pixels once; every later use treats it as pixels.
        strokePadding = AppInstance.getInstance().getDisplay().dp2px(strokePadding);

        strokes = new ArrayList<ErasedInk>();
        paths = new ArrayList<Path>();

        // The outline paint only strokes, so the eraser shows as a ring, not a filled disc.
        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setDither(true);
        outlinePaint.setColor(Color.RED);

        erasePaint = new Paint();
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);
        // Round caps make the single-point path built in buildPaths render as a dot.
        erasePaint.setStrokeCap(Paint.Cap.ROUND);

        // A stored radius of zero or less keeps the default.
        float initRadius = AnnotUtil.getAnnotFloat("ERASER", "RADIUS");
        if (initRadius > 0)
        {
            setEraserRadius(initRadius);
        }

        color = Color.LTGRAY;
        displayName = AppResource.getString("annot_tool_display_name_eraser", R.string.annot_tool_display_name_eraser);
        promptIcons.add(AppResource.getIdentifier(AppResource.R2.drawable, "annot_tool_prompt_eraser",
                R.drawable._30500_annot_tool_prompt_eraser));
    }

    /**
     * Distance from (x, y) to the infinite line through (x1, y1) and (x2, y2), not to the segment;
     * callers pair it with isProjectedInside and endpoint distances to test the segment's capsule.
     * Vertical and horizontal lines are handled first so the slope never divides by zero. Example:
     * for the line through (0,0) and (2,2), k = 1 and b = 0, so the point (2,0) gives |0 + 2 - 0|
     * / sqrt(2) ≈ 1.414. When both endpoints coincide, the x1 == x2 branch returns only the
     * horizontal offset.
     */
    private double pointLineDistance(float x, float y, float x1, float y1, float x2, float y2)
    {
        if (x1 == x2)
        {
            return Math.abs(x - x1);
        }
        else if (y1 == y2)
        {
            return Math.abs(y - y1);
        }
        float k = (y2 - y1) / (x2 - x1);
        float b = y2 - k * x2;
        return Math.abs(b + (k * x - y)) / Math.sqrt(k * k + 1);
    }

    /**
     * Plain Euclidean distance between two points.
     */
    private float pointDistance(float x1, float y1, float x2, float y2)
    {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Converts a PDF-space length into page-view pixels by mapping a square of that size and
     * reading its width; abs covers a mapping that flips the rectangle. applyAnnotPaint uses it
     * for line widths.
     */
    private float toPageRadius(PageView pv, float radius)
    {
        RectF testRect = new RectF(0, 0, radius, radius);
        pv.pdfToPageViewRect(testRect);
        return Math.abs(testRect.width());
    }

    // return:
    // 1: if two segments have an intersection point, function assign intersection to P
    // -1: if the lines cross outside of the segments
    // 0: if a segment is a single point or the lines are parallel
    private int segmentIntersection(PointF p1, PointF p2, PointF p3, PointF p4, PointF p)
    {
        // Tolerance for the range check below; at zero, an intersection exactly on an endpoint
        // still counts because the products there are zero.
        float EPS = 0;

        // First, check if either of the two segments is only a single point
        if ((Math.abs(p2.y - p1.y) + Math.abs(p2.x - p1.x) + Math.abs(p4.y - p3.y) + Math.abs(p4.x
                - p3.x)) == 0)
        {
            return 0;
        }
        else if ((Math.abs(p2.y - p1.y) + Math.abs(p2.x - p1.x)) == 0)
        {
            return 0;
        }
        else if ((Math.abs(p4.y - p3.y) + Math.abs(p4.x - p3.x)) == 0)
        {
            return 0;
        }
        // Now, either the two lines are parallel or have one intersection point
        else if ((p2.y - p1.y) * (p3.x - p4.x) - (p2.x - p1.x) * (p3.y - p4.y) == 0)
        {
            return 0;
        }
        else
        {
            // Intersection of the two infinite lines by Cramer's rule; the y formula uses the
            // negated denominator with a matching numerator. Example: p1 (0,0), p2 (2,2), p3
            // (0,2), p4 (2,0) give an x denominator of -8 and numerator of -8, so x = 1.
            p.x = ((p2.x - p1.x) * (p3.x - p4.x) * (p3.y - p1.y) - p3.x * (p2.x - p1.x) * (p3.y - p4.y) + p1.x
                    * (p2.y - p1.y) * (p3.x - p4.x))
                    / ((p2.y - p1.y) * (p3.x - p4.x) - (p2.x - p1.x) * (p3.y - p4.y));
            // Continuing the example, the y denominator is 8 and the numerator 8, so y = 1; then
            // (1-0)(1-2) = -1 and the other three products are also at most zero, so 1 is
            // returned.
            p.y = ((p2.y - p1.y) * (p3.y - p4.y) * (p3.x - p1.x) - p3.y * (p2.y - p1.y) * (p3.x - p4.x) + p1.y
                    * (p2.x - p1.x) * (p3.y - p4.y))
                    / ((p2.x - p1.x) * (p3.y - p4.y) - (p2.y - p1.y) * (p3.x - p4.x));
            // Check if p is (really) the insection point:
            // check if x, y are between the maxs and mins of both lines
            return ((p.x - p1.x) * (p.x - p2.x) <= EPS && (p.x - p3.x) * (p.x - p4.x) <= EPS
                    && (p.y - p1.y) * (p.y - p2.y) <= EPS && (p.y - p3.y) * (p.y - p4.y) <= EPS)

            ? 1 : -1;
        }
    }

    // bounds of the segment, expanded by the eraser radius
    private RectF getSegmentBounds(PointF p1, PointF p2)
    {
        RectF bounds = new RectF();
        bounds.left = Math.min(p1.x, p2.x);
        bounds.top = Math.min(p1.y, p2.y);
        bounds.right = Math.max(p1.x, p2.x);
        bounds.bottom = Math.max(p1.y, p2.y);
        // Grows the box by eraserRadius + 2 on each side, so a move from (10,10) to (20,10) with
        // radius 15 gives (-7,-7)-(37,27). Callers pass page-view points, matching eraserRadius's
        // units.
        bounds.inset(-eraserRadius - 2, -eraserRadius - 2);
        return bounds;
    }

    /**
     * Bounding box of one line's points in PDF orientation, where top holds the largest y and
     * bottom the smallest, hence max for top and min for bottom. The second argument receives the
     * annotation's line width. An empty list yields an all-zero box.
     */
    private RectF getStrokeBounds(ArrayList<PointF> points, float pressure)
    {
        RectF bounds;
        if (points.size() == 0)
        {
            bounds = new RectF(0, 0, 0, 0);
        }
        else
        {
            bounds = new RectF(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
            for (int i = 0; i < points.size(); i++)
            {
                bounds.left = Math.min(bounds.left, points.get(i).x);
                bounds.top = Math.max(bounds.top, points.get(i).y);
                bounds.right = Math.max(bounds.right, points.get(i).x);
                bounds.bottom = Math.min(bounds.bottom, points.get(i).y);
            }
            // With top above bottom, RectF.inset adds dy to top and subtracts it from bottom, so
            // the positive dy grows the box vertically while -pressure/2 grows it horizontally.
            // Example: points spanning x 10..20 and y 5..15 with width 4 give left 8, right 22,
            // top 17, bottom 3.
            bounds.inset(-pressure / 2.0f, pressure / 2.0f);
        }
        return bounds;
    }

    // compute the bounds of stroke's points
    private DM_RectF getAnnotBounds(ErasedInk stroke)
    {
        // Starts null so the first point seeds the box; the inset below needs at least one point
        // among the stroke's lines.
        DM_RectF bounds = null;
        IA_Annot annot = stroke.annot;
        ArrayList<ArrayList<PointF>> pointLists = collectPoints(stroke, null);
        for (int i = 0; i < pointLists.size(); i++)
        {
            for (int j = 0; j < pointLists.get(i).size(); j++)
            {
                PointF point = pointLists.get(i).get(j);
                if (bounds == null)
                {
                    bounds = new DM_RectF(point.x, point.y, point.x, point.y);
                }
                else
                {
                    bounds.left = Math.min(bounds.left, point.x);
                    bounds.bottom = Math.min(bounds.bottom, point.y);
                    bounds.right = Math.max(bounds.right, point.x);
                    bounds.top = Math.max(bounds.top, point.y);
                }
            }
        }
        // Grows each side by half the line width plus strokePadding, so ink width 4 with a padding
        // of 10 pixels widens every side by 12.
        bounds.inset(-annot.getLineWidth() * 0.5f - strokePadding, -annot.getLineWidth() * 0.5f
                - strokePadding);
        return bounds;
    }

    // get points in each stroke
    private ArrayList<ArrayList<PointF>> collectPoints(ErasedInk stroke, ArrayList<ArrayList<Float>> outPressures)
    {
        // Builds new list objects per line, while the PointF elements stay the same instances as
        // in the ErasedLine lists.
        ArrayList<ArrayList<PointF>> ret = new ArrayList<ArrayList<PointF>>();
        for (int i = 0; i < stroke.lines.size(); i++)
        {
            ArrayList<PointF> points = stroke.lines.get(i).points;
            ArrayList<Float> pressures = stroke.lines.get(i).pressures;
            ArrayList<PointF> tmpPoints = new ArrayList<PointF>();
            ArrayList<Float> tmpPressures = new ArrayList<Float>();
            for (int j = 0; j < points.size(); j++)
            {
                tmpPoints.add(points.get(j));

                // Pressures are gathered only when the caller asks for them and the ink type is 1;
                // otherwise each line still gets an empty pressure list, so both outer lists keep
                // the same length.
                if (outPressures != null && stroke.annot.getInkType() == 1)
                {
                    tmpPressures.add(pressures.get(j));
                }
            }
            ret.add(tmpPoints);
            if (outPressures != null)
            {
                outPressures.add(tmpPressures);
            }
        }
        return ret;
    }

    /**
     * Maps each line of a working copy from PDF to page-view coordinates and smooths it into a
     * Path; empty lines are skipped, so the result can hold fewer paths than the stroke has lines.
     */
    private ArrayList<Path> buildPaths(PageView pv, ErasedInk stroke)
    {
        ArrayList<ErasedLine> strokes = stroke.lines;
        ArrayList<Path> paths = new ArrayList<Path>();
        PointF point = new PointF();
        float toX = 0;
        float toY = 0;
        for (int i = 0; i < strokes.size(); i++)
        {
            ArrayList<PointF> points = strokes.get(i).points;
            int count = points.size();
            if (count == 0)
            {
                continue;
            }
            else if (count == 1)
            {
                Path path = new Path();
                point.set(points.get(0).x, points.get(0).y);
                pv.pdfToPageViewPoint(point);
                path.moveTo(point.x, point.y);
                // A single point becomes a 0.1-pixel segment, which the round cap of erasePaint
                // draws as a dot.
                path.lineTo(point.x + 0.1f, point.y + 0.1f);
                paths.add(path);
            }
            else
            {
                Path path = new Path();
                for (int j = 0; j < count; j++)
                {
                    point.set(points.get(j).x, points.get(j).y);
                    pv.pdfToPageViewPoint(point);
                    if (j == 0)
                    {
                        path.moveTo(point.x, point.y);
                        toX = point.x;
                        toY = point.y;
                    }
                    else
                    {
                        // Each new point adds a quadratic curve controlled by the previous point
                        // and ending at the midpoint between them; points A, B, C give moveTo A,
                        // quadTo(A, mid AB), quadTo(B, mid BC), then lineTo C so the path reaches
                        // the last point.
                        path.quadTo(toX, toY, (point.x + toX) / 2, (point.y + toY) / 2);
                        toX = point.x;
                        toY = point.y;
                        if (j == points.size() - 1)
                        {
                            path.lineTo(point.x, point.y);
                        }
                    }
                }
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * Reports an annotation's erasing state to the document manager: eraseAt sends flag 0 when it
     * first picks the annotation up, and onDeactivate sends flag 1 when it is done with it. The
     * undo item carries the current value and page index; the listener may be null.
     */
    private void sendModifyEvent(ErasedInk stroke, int mode, AnnotEventCallback listener)
    {
        IA_Annot annot = stroke.annot;
        AnnotHandler annotHandler = this.appContext.getHandlerManager().getAnnotHandler(annot.getType());
        IA_ModifyUndoItem undoItem = new IA_ModifyUndoItem((InkTool) annotHandler);
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        undoItem.setCurrentValue(annot);

        ERS_ModifyEvent modifyEvent = new ERS_ModifyEvent(undoItem);
        modifyEvent.setFlag(mode);
        modifyEvent.mPageIndex = annot.getPage().getPageIndex();
        modifyEvent.mNM = annot.getNM();

        InkClickListener.getDocumentManager().handleJniEvent(2, "Ink", modifyEvent, listener);
    }

    /**
     * Removes an annotation whose lines were all erased, first clearing it as the current
     * annotation so the manager does not keep a deleted one selected. Event 102 carries a delete
     * undo item holding the old value; InkDeleteCallback receives that item, the shared erasure
     * undo item and the last-item flag.
     */
    private void deleteAnnot(final DM_Annot annot, AnnotEventCallback callback, final ERS_UndoItem erasureUndoItem,
            final boolean lastUndoItem)
    {
        if (annot == InkClickListener.getDocumentManager().getCurrentAnnot())
        {
            InkClickListener.getDocumentManager().setCurrentAnnot(null, false);
        }

        AnnotHandler annotHandler = this.appContext.getHandlerManager().getAnnotHandler(annot.getType());
        IA_DeleteUndoItem undoItem = new IA_DeleteUndoItem((InkTool) annotHandler);
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        undoItem.setOldValue(annot);

        DM_Event dmEvent = new DM_Event(102);
        dmEvent.mPageIndex = annot.getPage().getPageIndex();
        dmEvent.mNM = annot.getNM();
        dmEvent.mUndoItem = undoItem;
        dmEvent.mUseOldValue = false;

        InkClickListener.getDocumentManager().handleJniEvent(2, "Ink", dmEvent, new InkDeleteCallback(this, annot, erasureUndoItem, undoItem, lastUndoItem, callback));
    }

    /**
     * Vector eraser for one move from lastPoint to point, both in page-view coordinates. Phase one
     * picks up new ink annotations under the swept box as working copies; phase two cuts every
     * picked-up line the move touches. After a cut the scan moves on to the piece that starts at
     * or after the cut, so a line crossed twice in one move can be split twice.
     */
    private void eraseAt(PageView pv, PointF point)
    {
        // The query box spans both touch points plus the radius, then is mapped to PDF space to
        // ask the page for intersecting "Ink" annotations.
        RectF pageTouchSensorRect = new RectF(point.x, point.y, point.x, point.y);
        pageTouchSensorRect.union(lastPoint.x, lastPoint.y);
        pageTouchSensorRect.inset(-eraserRadius, -eraserRadius);
        pv.pageViewToPdf(pageTouchSensorRect);
        ArrayList<DM_Annot> annots = pv.getPage().getAnnotsInteractRect(new DM_RectF(pageTouchSensorRect), "Ink");
        PointF lp = new PointF();
        RectF refreshRect = new RectF();

        // A second box, grown by radius + 2, decides which of those annotations are actually
        // picked up.
        RectF lastMovedRect = getSegmentBounds(lastPoint, point);
        pv.pageViewToPdf(lastMovedRect);

        for (DM_Annot annot : annots)
        {
            // Annotations by another author are skipped and never erased.
            if (CommonUtil.isForeignAuthor(InkClickListener.getDocumentManager(), annot))
            {
                continue;
            }
            if (annot.getBBox().intercts(new DM_RectF(lastMovedRect)))
            {
                // The linear search keeps one working copy per annotation, so later moves over the
                // same ink do not copy it again.
                boolean isFind = false;
                for (int i = 0; i < strokes.size(); i++)
                {
                    if (strokes.get(i).annot == annot)
                    {
                        isFind = true;
                        break;
                    }
                }

                if (!isFind)
                {
                    ErasedInk stroke = new ErasedInk(EraserToolHandler.this);
                    stroke.annot = (IA_Annot) annot;
                    // Copies point and pressure lists line by line into ErasedLine objects;
                    // pressures are copied only for ink type 1, whose pressure lists run index for
                    // index with the point lists.
                    ArrayList<ArrayList<PointF>> pLists = ((IA_Annot) annot).getInkList();
                    ArrayList<ArrayList<Float>> pressureLists = ((IA_Annot) annot).getPressureList();

                    for (int i = 0; i < pLists.size(); i++)
                    {
                        ErasedLine points = new ErasedLine(EraserToolHandler.this);

                        for (int j = 0; j < pLists.get(i).size(); j++)
                        {
                            points.points.add(pLists.get(i).get(j));
                            if (stroke.annot.getInkType() == 1)
                            {
                                points.pressures.add(pressureLists.get(i).get(j));
                            }
                        }
                        points.bounds = getStrokeBounds(pLists.get(i), annot.getLineWidth());
                        stroke.lines.add(points);
                    }
                    strokes.add(stroke);

                    // notify that erasing of this annot starts
                    sendModifyEvent(stroke, 0, new InkRefreshListener(this, annot, pv,
                            stroke));

                    // Type 1 ink is shown through eraseBitmap instead of paths, so its shape is
                    // painted into the bitmap once, when first picked up.
                    if (stroke.annot.getInkType() == 1)
                    {
                        if (eraseBitmap == null)
                        {
                            // The bitmap matches the root view because its pixels are addressed in
                            // display coordinates.
                            ViewGroup root = InkClickListener.getRootView();
                            eraseBitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_4444);
                        }

                        if (stroke.annot.getPsiPath() != null)
                        {
                            // Only the first path from InkUtil.buildPaths is used; it is shifted
                            // into display coordinates by the page origin computed into lp, which
                            // serves as scratch here.
                            ArrayList<Path> paths = InkUtil.buildPaths(pv, stroke.annot);
                            lp.set(0, 0);
                            InkClickListener.convertPageViewPtToDisplayViewPt(pv.getPageIndex(), lp);
                            Matrix matrix = new Matrix();
                            matrix.postTranslate(lp.x, lp.y);
                            paths.get(0).transform(matrix);
                            applyAnnotPaint(stroke.annot);
                            // applyAnnotPaint leaves the paint in stroke style, so it is switched
                            // to fill here; onDraw calls applyAnnotPaint again before drawing
                            // paths, which restores stroke style.
                            erasePaint.setStyle(Paint.Style.FILL);
                            erasePaint.setStrokeWidth(0.001f);
                            Canvas canvas = new Canvas(eraseBitmap);
                            canvas.drawPath(paths.get(0), erasePaint);
                        }
                    }
                }
            }
        }

        // Phase two works in PDF space: endpoints, sample box and radius are mapped so that
        // distances compare with the stored ink points.
        PointF p1 = new PointF(lastPoint.x, lastPoint.y);
        PointF p2 = new PointF(point.x, point.y);
        RectF samplePointRect = getSegmentBounds(lastPoint, point);

        // The radius is found by mapping an r by r square to PDF space; where 2 view pixels make
        // one PDF unit, a 15-pixel radius becomes 7.5.
        RectF eraser = new RectF(0, 0, eraserRadius, eraserRadius);
        pv.pageViewToPdfPoint(p1);
        pv.pageViewToPdfPoint(p2);
        pv.pageViewToPdf(samplePointRect);
        pv.pageViewToPdf(eraser);
        // eraser radius in page coordinates
        float radius = eraser.width();

        PointF tmpP = new PointF();
        PointF p3 = new PointF();
        PointF p4 = new PointF();

        for (int i = 0; i < strokes.size(); i++)
        {
            ErasedInk stroke = strokes.get(i);
            // Strokes and lines whose boxes miss the sample box are skipped before any per-point
            // work.
            if (!stroke.annot.getBBox().intercts(new DM_RectF(samplePointRect)))
            {
                continue;
            }
            for (int j = 0; j < stroke.lines.size(); j++)
            {
                ErasedLine strokePoints = stroke.lines.get(j);
                ArrayList<PointF> points = strokePoints.points;
                ArrayList<Float> pressures = strokePoints.pressures;
                if (!CommonUtil.toDMRectF(strokePoints.bounds).intercts(new DM_RectF(samplePointRect)))
                {
                    continue;
                }
                // from is the last index kept at the start of the line and to the first index kept
                // at its end; -1 means nothing survives on that side.
                int from = -1;
                int to = -1;
                for (int z = 0; z < points.size(); z++)
                {
                    boolean isDirty = false;
                    p3.set(points.get(z).x, points.get(z).y);
                    boolean isSegementLast = false;
                    // The final point has no next segment; p4 keeps its previous value, and only
                    // the proximity test below applies.
                    if (z == points.size() - 1)
                    {
                        isSegementLast = true;
                    }
                    else
                    {
                        p4.set(points.get(z + 1).x, points.get(z + 1).y);
                        isSegementLast = false;
                    }
                    int intersectFlag = -1;
                    // Tests the ink segment from z to z + 1 against the eraser's move; lp receives
                    // the crossing point.
                    intersectFlag = segmentIntersection(p3, p4, p1, p2, lp);
                    if (isSegementLast == false && intersectFlag == 1)
                    {
                        // two strokes segments collide
                        isDirty = true;
                        // find which indexes have exceeded eraser's radius
                        refreshRect.set(lp.x, lp.y, lp.x, lp.y);
                        // Walks back from z until a point lies more than radius from the crossing;
                        // that point becomes from, and refreshRect also takes its neighbour so the
                        // redraw covers the segment leading into the cut. With radius 3 and
                        // backward distances 1, 2, 4, from is the third point.
                        for (int ref = z; ref >= 0; ref--)
                        {
                            tmpP.set(points.get(ref).x, points.get(ref).y);
                            refreshRect.union(tmpP.x, tmpP.y);
                            if (pointDistance(tmpP.x, tmpP.y, lp.x, lp.y) > radius)
                            {
                                from = ref;
                                if (from > 0)
                                {
                                    refreshRect.union(points.get(from - 1).x, points.get(from - 1).y);
                                }
                                break;
                            }
                        }

                        // Mirrors the backward walk, going forward from z + 1 to find to.
                        for (int ref = z + 1; ref < points.size(); ref++)
                        {
                            tmpP.set(points.get(ref).x, points.get(ref).y);
                            refreshRect.union(tmpP.x, tmpP.y);
                            if (pointDistance(tmpP.x, tmpP.y, lp.x, lp.y) > radius)
                            {
                                to = ref;
                                if (to < points.size() - 1)
                                {
                                    refreshRect.union(points.get(to + 1).x, points.get(to + 1).y);
                                }
                                break;
                            }
                        }
                    }
                    else
                    {
                        // the point lies within reach of the eraser's move
                        if (pointLineDistance(p3.x, p3.y, p1.x, p1.y, p2.x, p2.y) < radius
                                && (isProjectedInside(p3.x, p3.y, p1.x, p1.y, p2.x, p2.y)
                                        || pointDistance(p3.x, p3.y, p1.x, p1.y) < radius || pointDistance(p3.x, p3.y,
                                            p2.x, p2.y) < radius))
                        {
                            // The test is a capsule: within radius of the line and either
                            // projecting inside the segment or within radius of an end. For a move
                            // (0,0)-(10,0) with radius 2, the point (5,1) passes; (13,1) is 1 from
                            // the line but projects past the end and is about 3.2 from (10,0), so
                            // it fails.
                            isDirty = true;
                            // find which indexes have exceeded eraser radius
                            for (int ref = z; ref >= 0; ref--)
                            {
                                tmpP.set(points.get(ref).x, points.get(ref).y);
                                refreshRect.union(tmpP.x, tmpP.y);
                                if (!(pointLineDistance(tmpP.x, tmpP.y, p1.x, p1.y, p2.x, p2.y) < radius && (isProjectedInside(
                                        tmpP.x, tmpP.y, p1.x, p1.y, p2.x, p2.y) || pointDistance(tmpP.x, tmpP.y, p1.x,
                                        p1.y) < radius || pointDistance(tmpP.x, tmpP.y, p2.x, p2.y) < radius)))
                                {
                                    from = ref;
                                    if (from > 0)
                                    {
                                        refreshRect.union(points.get(from - 1).x, points.get(from - 1).y);
                                    }
                                    break;
                                }
                            }

                            for (int ref = z + 1; ref < points.size(); ref++)
                            {
                                tmpP.set(points.get(ref).x, points.get(ref).y);
                                refreshRect.union(tmpP.x, tmpP.y);
                                if (!(pointLineDistance(tmpP.x, tmpP.y, p1.x, p1.y, p2.x, p2.y) < radius && (isProjectedInside(
                                        tmpP.x, tmpP.y, p1.x, p1.y, p2.x, p2.y) || pointDistance(tmpP.x, tmpP.y, p1.x,
                                        p1.y) < radius || pointDistance(tmpP.x, tmpP.y, p2.x, p2.y) < radius)))
                                {
                                    to = ref;
                                    if (to < points.size() - 1)
                                    {
                                        refreshRect.union(points.get(to + 1).x, points.get(to + 1).y);
                                    }
                                    break;
                                }
                            }

                        }
                    }
                    if (isDirty)
                    {

                        // The head keeps points 0 through from, in their original order.
                        ArrayList<PointF> fromPoints = new ArrayList<PointF>();
                        ArrayList<Float> fromPressures = new ArrayList<Float>();
                        if (from >= 0 && from < points.size())
                        {
                            for (int ref = 0; ref <= from; ref++)
                            {
                                fromPoints.add(points.get(ref));

                                if (stroke.annot.getInkType() == 1)
                                {
                                    fromPressures.add(pressures.get(ref));
                                }
                            }
                        }

                        // The tail is collected from the last point back to to, so it is stored in
                        // reverse; 10 points with to = 7 give a tail of points 9, 8, 7.
                        ArrayList<PointF> toPoints = new ArrayList<PointF>();
                        ArrayList<Float> toPressures = new ArrayList<Float>();
                        if (to >= 0 && to < points.size())
                        {
                            for (int ref = points.size() - 1; ref >= to; ref--)
                            {
                                toPoints.add(points.get(ref));

                                if (stroke.annot.getInkType() == 1)
                                {
                                    toPressures.add(pressures.get(ref));
                                }
                            }
                        }

                        // The old line is replaced in place: the tail is inserted at j first and
                        // then the head at j, leaving the head before the tail. If nothing
                        // survives, or only a tail, j is decremented so the loop's increment
                        // revisits index j. When a head exists, the increment moves straight onto
                        // the tail.
                        stroke.lines.remove(j);
                        if (fromPoints.size() == 0 && toPoints.size() == 0)
                        {
                            j--;
                        }
                        else
                        {
                            if (toPoints.size() != 0)
                            {
                                ErasedLine toStroke = new ErasedLine(EraserToolHandler.this);
                                toStroke.points = toPoints;
                                toStroke.pressures = toPressures;
                                toStroke.bounds = getStrokeBounds(toPoints, stroke.annot.getLineWidth());
                                stroke.lines.add(j, toStroke);
                            }
                            if (fromPoints.size() != 0)
                            {
                                ErasedLine fromStroke = new ErasedLine(EraserToolHandler.this);
                                fromStroke.points = fromPoints;
                                fromStroke.pressures = fromPressures;
                                fromStroke.bounds = getStrokeBounds(fromPoints, stroke.annot.getLineWidth());
                                stroke.lines.add(j, fromStroke);
                            }
                            else
                            {
                                j--;
                            }
                        }
                        // Marks the copy for commit in onDeactivate and redraws the affected area;
                        // the break stops scanning this line because its point list was replaced.
                        stroke.erased = true;
                        expandRect(pv, stroke.annot, refreshRect);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Commits an edited working copy: its remaining lines and pressures become the ink and
     * pressure lists of a modify undo item, with bounds recomputed from the points. Event 103
     * sends the item to the document manager, and InkModifyCallback receives both the new item and
     * the shared erasure undo item.
     */
    private void modifyStroke(PageView pv, ErasedInk stroke, final ERS_UndoItem erasureUndoItem,
            final boolean lastUndoItem)
    {
        IA_Annot annot = stroke.annot;
        AnnotHandler annotHandler = this.appContext.getHandlerManager().getAnnotHandler(annot.getType());

        ArrayList<ArrayList<Float>> pressures = new ArrayList<ArrayList<Float>>();
        ArrayList<ArrayList<PointF>> pointLists = collectPoints(stroke, pressures);
        RectF oldRefreshRect = annot.getBBox().toRectF();
        pv.pdfToPageViewRect(oldRefreshRect);

        DM_RectF bounds = getAnnotBounds(stroke);
        pv.pdfToPageViewRect(bounds.toRectF());

        IA_ModifyUndoItem undoItem = new IA_ModifyUndoItem((InkTool) annotHandler);
        undoItem.mPageIndex = annot.getPage().getPageIndex();

        // Old and current values are both captured from the unchanged annotation; the erased shape
        // is supplied separately through mBBox, mModifiedDate and the lists written into mDatas.
        undoItem.setOldValue(annot);
        undoItem.setCurrentValue(annot);
        undoItem.mBBox = bounds;
        undoItem.mModifiedDate = CommonUtil.currentDate();
        InkUtil.setInkList(undoItem.mDatas, pointLists);
        InkUtil.setFloatLists(undoItem.mDatas, pressures);

        DM_Event event = new DM_Event(103);
        event.mPageIndex = annot.getPage().getPageIndex();
        event.mNM = annot.getNM();
        event.mUndoItem = undoItem;
        event.mUseOldValue = false;

        InkClickListener.getDocumentManager().handleJniEvent(2, "Ink", event, new InkModifyCallback(this, undoItem, erasureUndoItem, lastUndoItem, annot));
    }

    /*
     * Refresh the view area around the erased part, adjusted by the stroke's line width
     */
    private void expandRect(PageView pv, DM_Annot annot, RectF refreshRect)
    {
        // Grows the PDF-space box by the line width, then swaps top and bottom because union-built
        // boxes keep top as the smaller y, unlike the top-above-bottom orientation used by
        // getStrokeBounds.
        refreshRect.inset(-annot.getLineWidth(), -annot.getLineWidth());
        float temp = refreshRect.top;
        refreshRect.top = refreshRect.bottom;
        refreshRect.bottom = temp;
        pv.pdfToPageViewRect(refreshRect);
        pv.invalidate(CommonUtil.rectRoundOut(refreshRect));
    }

    /**
     * Pixel eraser for type 1 ink: clears every non-transparent pixel of eraseBitmap inside the
     * capsule around the move, in display coordinates. It returns at once when nothing is being
     * tracked or the bitmap has not been created.
     */
    private void eraseBitmapAt(PageView pv, PointF point)
    {
        if (strokes.size() == 0)
        {
            return;
        }
        if (eraseBitmap == null) return;

        int bitmapWidth = eraseBitmap.getWidth();
        int bitmapHeight = eraseBitmap.getHeight();

        Rect bitmapRect = new Rect(0, 0, bitmapWidth, bitmapHeight);

        PointF startPoint = new PointF(lastPoint.x, lastPoint.y);
        PointF endPoint = new PointF(point.x, point.y);

        RectF rect = new RectF();
        Rect intersectRect = new Rect();

        InkClickListener.convertPageViewPtToDisplayViewPt(pv.getPageIndex(), startPoint);
        InkClickListener.convertPageViewPtToDisplayViewPt(pv.getPageIndex(), endPoint);

        rect.set(startPoint.x, startPoint.y, startPoint.x, startPoint.y);
        rect.union(endPoint.x, endPoint.y);
        // The scan box is both endpoints plus the radius; (100,100) to (110,100) with radius 15
        // gives x 85..125 and y 85..115, clipped to the bitmap. The radius stays in pixels because
        // the bitmap is in display coordinates.
        rect.inset(-eraserRadius, -eraserRadius);

        rect.roundOut(intersectRect);
        intersectRect.intersect(bitmapRect);

        for (int i = intersectRect.top; i < intersectRect.bottom; i++)
        {
            for (int j = intersectRect.left; j < intersectRect.right; j++)
            {
                // If the clip found no overlap, the box is left unclipped, and this check ends the
                // scan at the first pixel outside the bitmap.
                if (j >= bitmapWidth || i >= bitmapHeight || j < 0 || i < 0)
                {
                    return;
                }
                // Pixels that are already transparent skip the distance tests.
                if (eraseBitmap.getPixel(j, i) == Color.TRANSPARENT) continue;

                if (pointLineDistance(j, i, startPoint.x, startPoint.y, endPoint.x, endPoint.y) < eraserRadius
                        && (isProjectedInside(j, i, startPoint.x, startPoint.y, endPoint.x, endPoint.y)
                                || pointDistance(j, i, startPoint.x, startPoint.y) < eraserRadius || pointDistance(j,
                                i, endPoint.x, endPoint.y) < eraserRadius))
                {
                    eraseBitmap.setPixel(j, i, Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Projects (x, y) onto the segment and returns true when the projection falls strictly between
     * its ends. For the segment (0,0)-(10,0), (5,3) gives u = 0.5, inside, and (12,1) gives u =
     * 1.2, outside. A zero-length segment yields 0/0 = NaN, so the result is false and callers
     * rely on the endpoint distances.
     */
    private boolean isProjectedInside(float x, float y, float x1, float y1, float x2, float y2)
    {
        double u = (double) ((x2 - x1) * (x - x1) + (y2 - y1) * (y - y1)) / ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        return (u > 0 && u < 1);
    }

    /**
     * The argument is in dp; the stored radius is in pixels.
     */
    public void setEraserRadius(float radius)
    {
        eraserRadius = AppInstance.getInstance().getDisplay().dp2px(radius);
    }

    /**
     * Makes erasePaint draw the annotation as it looks: line width mapped to view pixels on its
     * page, color through CommonUtil.convertColor, and alpha from its opacity. setAlpha must
     * follow setColor because setColor replaces the alpha channel.
     */
    public void applyAnnotPaint(DM_Annot annot)
    {
        int pageIndex = annot.getPage().getPageIndex();
        float penW = toPageRadius(InkClickListener.getPageView(pageIndex), annot.getLineWidth());

        erasePaint.setColor(annot.getColor());
        erasePaint.setColor(CommonUtil.convertColor(annot.getColor()));
        erasePaint.setStrokeWidth(penW);
        erasePaint.setAlpha(annot.getOpacity());
        erasePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Nothing is drawn at document level; all drawing happens per page.
     */
    @Override
    public void onDraw(DocumentView view, Canvas canvas)
    {
        ;
    }

    /**
     * On the locked page only, draws the eraser ring, live previews of type 0 working copies with
     * their current lines, and the part of eraseBitmap that overlaps this canvas.
     */
    @Override
    public void onDraw(PageView pv, Canvas canvas)
    {

        if (pageIndex != pv.getPageIndex()) return;

        canvas.drawCircle(lastPoint.x, lastPoint.y, eraserRadius, outlinePaint);
        if (strokes.size() != 0)
        {
            for (int i = 0; i < strokes.size(); i++)
            {
                ErasedInk stroke = strokes.get(i);
                if (!stroke.visible)
                {
                    continue;
                }
                // Only ink type 0 is drawn as paths; type 1 appears through the bitmap below.
                if (stroke.annot.getInkType() != 0)
                {
                    continue;
                }


                applyAnnotPaint(stroke.annot);

                // Paths are rebuilt on every draw because eraseAt edits the lines between frames.
                paths = buildPaths(pv, stroke);
                if (paths != null)
                {
                    int size = paths.size();
                    for (int j = 0; j < size; j ++)
                    {
                        canvas.drawPath(paths.get(j), erasePaint);
                    }
                }
            }
            if (eraseBitmap != null && anchorPoint != null && pageIndex == pv.getPageIndex())
            {
                // The bitmap already holds each annotation's color and opacity, so the paint is
                // made opaque.
                erasePaint.setAlpha(255);

                // When the page size equals the captured size, the clip maps to the bitmap by a
                // plain shift: clip (0,0)-(300,300) with anchor (40,120) reads bitmap
                // (40,120)-(340,420), after clipping to the bitmap, and draws it back over the
                // clip.
                if (anchorViewPoint.x == pv.getPageWidth() && anchorViewPoint.y == pv.getPageHeight())
                {
                    canvas.getClipBounds(dstRect);
                    srcRect.set(dstRect);
                    srcRect.offset((int) anchorPoint.x, (int) anchorPoint.y);
                    srcRect.intersect(0, 0, eraseBitmap.getWidth(), eraseBitmap.getHeight());
                    dstRect.set(srcRect);
                    dstRect.offset((int) -anchorPoint.x, (int) -anchorPoint.y);
                    canvas.drawBitmap(eraseBitmap, srcRect, dstRect, erasePaint);
                }
                else
                {
                    // After a zoom, clip coordinates are scaled by captured width over current
                    // width before the shift, and the destination is divided back. With captured
                    // width 1000 and current width 2000 the scale is 0.5, so clip (0,0)-(400,400)
                    // reads anchor + (0,0)-(200,200) and stretches it over the clip.
                    float scale = anchorViewPoint.x / pv.getPageWidth();

                    canvas.getClipBounds(dstRect);
                    srcRect.set(dstRect);
                    srcRect.left *= scale;
                    srcRect.top *= scale;
                    srcRect.right *= scale;
                    srcRect.bottom *= scale;

                    srcRect.offset((int) anchorPoint.x, (int) anchorPoint.y);
                    srcRect.intersect(0, 0, eraseBitmap.getWidth(), eraseBitmap.getHeight());
                    dstRect.set(srcRect);
                    dstRect.offset((int) -anchorPoint.x, (int) -anchorPoint.y);
                    dstRect.left /= scale;
                    dstRect.top /= scale;
                    dstRect.right /= scale;
                    dstRect.bottom /= scale;

                    canvas.drawBitmap(eraseBitmap, srcRect, dstRect, erasePaint);
                }
            }
        }
    }

    /**
     * srcRect and dstRect are scratch rectangles reused by onDraw on every frame.
     */
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();
    RectF tempRect = new RectF();

    @Override
    protected void setPaintProperty(PageView pageView, Paint paint)
    {
        ;
    }

    /**
     * Touches outside a page are not handled.
     */
    @Override
    public boolean onTouchEvent(DocumentView view, MotionEvent event, int toolType, PointF point)
    {
        return false;
    }

    /**
     * Handles touches only on the locked page, and every accepted move drives both erasers. A
     * damaged page consumes the event and, for tool type 0, shows a message and deselects the
     * tool. If annotations cannot be added, the event is not consumed.
     */
    @Override
    public boolean onTouchEvent(PageView pv, MotionEvent event, int toolType, PointF point)
    {
        boolean ret = true;
        if (pv.getPage().isDamaged())
        {
            if (toolType == 0)
            {
                ClickGuard.showDamagedMessage(activity);
                this.appContext.getHandlerManager().setCurrentToolHandler(null);
            }
            return ret;
        }
        if (!InkClickListener.getDocumentManager().canAddAnnot()) return false;
        float x = point.x;
        float y = point.y;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A second ACTION_DOWN while touching is ignored. On a page other than the locked
                // one, touching stays false, so the following moves and the up event are ignored
                // too.
                if (!touching)
                {
                    if (pageIndex == -1)
                    {
                        touching = true;
                        pageIndex = pv.getPageIndex();
                    }
                    else if (pv.getPageIndex() == pageIndex)
                    {
                        touching = true;
                    }
                    // initialize
                    if (touching)
                    {
                        lastPoint.set(x, y);

                        // The anchor is captured only once per session, keeping the bitmap aligned
                        // with the page across later touches; onDraw compensates for zoom using
                        // anchorViewPoint.
                        if (anchorPoint == null)
                        {
                            anchorPoint = new PointF(0, 0);
                            InkClickListener.convertPageViewPtToDisplayViewPt(pv.getPageIndex(), anchorPoint);
                            anchorViewPoint = new PointF(pv.getPageWidth(), pv.getPageHeight());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching && pageIndex == pv.getPageIndex())
                {
                    // A repeated point is skipped, which avoids a zero-length move.
                    if (!lastPoint.equals(x, y))
                    {
                        // Order matters: eraseAt may create eraseBitmap before eraseBitmapAt reads
                        // it, and both use lastPoint as the segment start, so lastPoint advances
                        // only afterwards.
                        eraseAt(pv, point);
                        eraseBitmapAt(pv, point);
                        // Only the swept box is invalidated here; eraseAt already invalidated the
                        // areas of cut lines.
                        RectF lastMovedRect = getSegmentBounds(lastPoint, point);
                        Rect lastMovedIntRect = CommonUtil.rectRoundOut(lastMovedRect);
                        pv.invalidate(lastMovedIntRect);
                        lastPoint.set(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching)
                {
                    touching = false;
                    RectF lastMovedRect = getSegmentBounds(lastPoint, point);
                    Rect lastMovedIntRect = CommonUtil.rectRoundOut(lastMovedRect);
                    pv.invalidate(lastMovedIntRect);
                    // Parks lastPoint so the ring is drawn off the page until the next ACTION_DOWN
                    // sets it again.
                    lastPoint.set(-eraserRadius, -eraserRadius);
                }
                break;
        }
        return ret;
    }

    /**
     * Makes the color bar report changes to this tool's EraserPropertyListener.
     */
    public void register()
    {
        appContext.getController().getColorBar().setPropertyListener(propertyListener);
    };

    PropertyListener propertyListener = new EraserPropertyListener(this);

    /**
     * Fills the color bar with the default palette, whose first slot is replaced by the saved
     * custom eraser color. It then sets property 1 to the tool color and property 4 to the
     * thickness, and picks the pad or phone layout.
     */
    @Override
    protected void resetPropertyBar(ColorBar rb)
    {
        int[] colors = new int[ColorBar.DEFAULT_COLORS.length];
        System.arraycopy(ColorBar.DEFAULT_COLORS, 0, colors, 0, colors.length);
        int cColor = AnnotUtil.getAnnotIntOrDefault("ERASER", "CUSTOMCOLOR", ColorBar.DEFAULT_COLORS[0]);
        colors[0] = cColor;
        rb.setColors(colors);
        rb.setProperty(1L, color);
        rb.setProperty(4L, getThickness());
        if (AppInstance.getInstance().getDisplay().isPad())
        {
            rb.setPadMode(true);
        }
        else
        {
            rb.setPadMode(false);
        }
    }

    /**
     * The eraser radius follows the scale value, read as dp.
     */
    @Override
    public void setScale(float scale)
    {
        super.setScale(scale);
        setEraserRadius(scale);
    }

    @Override
    public String getName()
    {
        return displayName;
    }

    @Override
    public ArrayList<Integer> getPromptIconIds()
    {
        return promptIcons;
    }

    @Override
    protected long getToolType()
    {
        return 4L;
    }

    /**
     * Starts a fresh session: no locked page, no working copies, and an edit toolbar holding
     * close, color and ok items.
     */
    @Override
    public void onActivate()
    {
        pageIndex = -1;
        strokes.clear();
        paths.clear();
        colorItem.setColor(color);
        appContext.getController().getEditToolbar().removeAllItems();
        appContext.getController().getEditToolbar().addItem(closeItem, ITB_BaseBar.TB_Position.Position_CENTER);
        appContext.getController().getEditToolbar().addItem(colorItem, ITB_BaseBar.TB_Position.Position_CENTER);
        appContext.getController().getEditToolbar().addItem(okItem, ITB_BaseBar.TB_Position.Position_CENTER);
    }

    /**
     * Commits the session. Working copies that were picked up but never cut are released with flag
     * 1 and dropped, so only erased copies reach the commit loop. Each is then modified, or
     * deleted when no line survived, and all share one erasure undo item. Finally the union of
     * their bounds is refreshed.
     */
    @Override
    public void onDeactivate()
    {
        this.appContext.getController().getEditToolbar().removeItem(closeItem);
        this.appContext.getController().getEditToolbar().removeItem(colorItem);
        for (int i = 0; i < strokes.size(); i++)
        {
            ErasedInk stroke = strokes.get(i);
            if (!stroke.erased)
            {
                // Removing while iterating needs i-- so the element that shifts into slot i is not
                // skipped.
                strokes.remove(i);
                i--;
                sendModifyEvent(stroke, 1, null);
            }
        }

        if (strokes.isEmpty())
        {
            return;
        }
        Collections.sort(strokes);
        // eraseAt only runs for the locked page, so the first copy's page gives the view for every
        // stroke.
        PageView pv = this.appContext.getDocViewer().getPageView(strokes.get(0).annot.getPage().getPageIndex());
        DM_RectF oldRect = strokes.get(0).annot.getBBox();
        DM_RectF bounds = new DM_RectF(oldRect);

        ERS_UndoItem ersUndoItem = new ERS_UndoItem();
        boolean lastUndoItem = false;

        // Walks backwards so index 0 is processed last and is the only one with lastUndoItem set.
        for (int i = strokes.size() - 1; i >= 0; i--)
        {
            if (i == 0)
            {
                lastUndoItem = true;
            }
            ErasedInk stroke = strokes.get(i);
            annot = stroke.annot;
            if (stroke.erased)
            {
                if (!stroke.lines.isEmpty()) // annot was changed by eraser
                {
                    modifyStroke(pv, stroke, ersUndoItem, lastUndoItem);
                }
                else
                {
                    deleteAnnot(annot, null, ersUndoItem, lastUndoItem);
                }
            }
            // Every committed stroke also gets the end-of-erasing notice with flag 1.
            sendModifyEvent(stroke, 1, null);
            bounds.union(stroke.annot.getBBox());
        }

        RectF boundsRect = bounds.toRectF();
        // With a page view, InkStateResetListener is handed to the refresh; without one, the
        // session state is cleared here directly, including the bitmap and both anchors.
        if (pv != null)
        {
            pv.pdfToPageViewRect(boundsRect);
            pv.refresh(CommonUtil.rectRoundOut(boundsRect), true, false, new InkStateResetListener(this));
        }
        else
        {
            pageIndex = -1;
            strokes.clear();
            paths.clear();
            eraseBitmap = null;
            anchorPoint = null;
            anchorViewPoint = null;
        }

    }
}
