/*
 * Draws a polygon one tap at a time. Each touch-down/up pair on one page adds a vertex, and
 * dragging in between previews a segment from the last vertex. commit turns the collected points
 * into a PLG_Annot through the owning PolygonTool. handleTouch, onDraw and commit share points,
 * committedPath, lastPoint, drawing and pageIndex. pageIndex -1 means no polygon is in progress;
 * the first touch-down fixes the page, and touches on other pages are consumed but ignored until
 * commit resets it. tool and helper must be set before any drawing.
 */
package com.ralderia.annot.polygon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.StylePanel;

import java.util.ArrayList;

abstract class PolygonDrawHandler extends StylePanel
{
    protected PolygonTool tool;
    protected PolygonGeometry helper;

    protected Paint paint;
    /**
     * committedPath runs through the fixed vertices, and drawPath is a scratch copy rebuilt for
     * each preview frame.
     */
    protected Path committedPath;
    protected Path drawPath;
    protected PointF lastPoint;
    protected ArrayList<PointF> points;
    protected ArrayList<PLG_Annot> annots;
    protected int pageIndex;
    /**
     * True between a touch-down and its up or cancel.
     */
    protected boolean drawing;
    private RectF bounds;

    /**
     * Clears only the polygon in progress; annotations already created stay in annots.
     */
    private void reset()
    {
        points.clear();
        committedPath.reset();
        pageIndex = -1;
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas)
    {
        for (int i = 0; i < annots.size(); i++)
        {
            PLG_Annot annot = annots.get(i);
            // Only annotations on the page being drawn are painted, each with its own style
            // through tool.applyPaintStyle.
            if (annot.getPage().getPageIndex() == pageView.getPageIndex())
            {
                Path path = helper.buildPath(pageView, annot);
                tool.applyPaintStyle(pageView, paint, annot);
                canvas.drawPath(path, paint);
            }
        }

        if (points.size() > 0 && pageView.getPageIndex() == pageIndex)
        {
            applyPaint(pageView, paint);
            if (drawing)
            {
                // The committed path is copied and then extended to lastPoint, so the preview
                // segment never becomes part of committedPath.
                drawPath.set(committedPath);
                drawPath.lineTo(lastPoint.x, lastPoint.y);
                canvas.drawPath(drawPath, paint);
            }
            else
            {
                canvas.drawPath(committedPath, paint);
            }
        }
    }

    @Override
    protected void applyPaint(PageView pageView, Paint paint)
    {
        paint.setColor(color);
        paint.setAlpha(CommonUtil.percentToAlpha(opacity));
        // The line width is in page units and is scaled to the view's zoom.
        paint.setStrokeWidth(pageView.computeScale(lineWidth));
    }

    @Override
    public boolean handleTouch(PageView pageView, MotionEvent motionEvent, int touchAction, PointF point)
    {
        boolean handled = false;
        switch (touchAction)
        {
            case MotionEvent.ACTION_DOWN:
                if (!drawing)
                {
                    if (pageIndex == -1)
                    {
                        drawing = true;
                        pageIndex = pageView.getPageIndex();
                    }
                    else if (pageView.getPageIndex() == pageIndex)
                    {
                        drawing = true;
                        // Repaints the area from the last vertex to the touch point, inflated by
                        // the line width so the stroke edges are included.
                        RectF dirty = CommonUtil.pointsToInflatedRect(pageView,
                                                                      points.get(points.size() - 1),
                                                                      point,
                                                                      lineWidth);
                        pageView.invalidateRectF(dirty);
                        lastPoint.set(point);
                    }
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing)
                {
                    // Moves of 1 unit or less on both axes are ignored. From (10,10), a move to
                    // (10.5,11.5) counts because y changes by 1.5. The dirty area unions the old
                    // and new segments so the old preview is erased.
                    if (points.size() > 0 && ((Math.abs(point.x - lastPoint.x) > 1.0f) || (Math.abs(
                            point.y - lastPoint.y) > 1.0f)))
                    {
                        PointF previous = points.get(points.size() - 1);
                        RectF dirty = CommonUtil.pointsToInflatedRect(pageView, previous, lastPoint, lineWidth);
                        dirty.union(CommonUtil.pointsToInflatedRect(pageView, previous, point, lineWidth));
                        pageView.invalidateRectF(dirty);
                        lastPoint.set(point);
                    }
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like an up, so it also adds a vertex.
            case MotionEvent.ACTION_CANCEL:
                if (drawing)
                {
                    drawing = false;
                    if (points.size() == 0)
                    {
                        // The first vertex only starts the path, because there is no segment to
                        // draw yet.
                        committedPath.moveTo(point.x, point.y);
                    }
                    else
                    {
                        PointF previous = points.get(points.size() - 1);
                        RectF dirty = CommonUtil.pointsToInflatedRect(pageView, previous, lastPoint, lineWidth);
                        dirty.union(CommonUtil.pointsToInflatedRect(pageView, previous, point, lineWidth));
                        pageView.invalidateRectF(dirty);
                        committedPath.lineTo(point.x, point.y);
                    }
                    // A new PointF is stored so that later changes to lastPoint or to the event
                    // point cannot move a vertex.
                    points.add(new PointF(point.x, point.y));
                    lastPoint.set(point);
                    handled = true;
                }
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void onEnd()
    {
    }

    @Override
    public void commit()
    {
        // Toolbars are reset and the tool finished even when nothing was drawn.
        app.getController().resetToolbars();
        finishTool();
        if (pageIndex != -1)
        {
            ArrayList<PointF> vertices = PolygonGeometry.buildVertices(docViewer, pageIndex, points, bounds);
            // Grows the box by lineWidth on every side so the stroke fits inside it. With left
            // 100, right 200 and width 2, it becomes 98 to 202.
            bounds.inset(-lineWidth, -lineWidth);
            // DM_RectF takes left, bottom, right, top in that order here.
            DM_RectF rect = new DM_RectF(bounds.left, bounds.bottom, bounds.right, bounds.top);
            PLG_Annot annot = tool.createAnnot(pageIndex,
                                               rect,
                                               CommonUtil.swapRedBlue(color),
                                               CommonUtil.percentToAlpha(opacity),
                                               lineWidth,
                                               vertices,
                                               true,
                                               new DrawCallback(this));
            // createAnnot returns null for fewer than three vertices; the points are reset in
            // either case.
            if (annot != null)
            {
                annots.add(annot);
            }
            reset();
        }
    }

    @Override
    protected long getToolType()
    {
        return helper.getFlag();
    }

    protected PolygonDrawHandler()
    {
        // pageIndex starts at -1, so no polygon is in progress until the first touch-down.
        super(null, null);
        paint = new Paint();
        committedPath = new Path();
        drawPath = new Path();
        lastPoint = new PointF();
        points = new ArrayList<>();
        annots = new ArrayList<>();
        bounds = new RectF();
        pageIndex = -1;
    }
}
