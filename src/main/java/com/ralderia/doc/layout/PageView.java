/*
 * Abstract base for one page drawn inside a DocView, holding its bounds in view coordinates plus
 * its render state and tile bookkeeping. Coordinate conversions between view, page and document
 * space go to the RenderedDocument, keyed by renderId. drawPage clips and translates the canvas to
 * the bounds and then draws either the blank placeholder or the subclass content. Over that it
 * draws the evaluation watermark and the security handler's overlay. Subclasses supply sizing,
 * layout and rendering through the abstract methods, and reset calls computeFitScale and
 * computeSize after installing the new document.
 */
package com.ralderia.doc.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.config.FeatureFlags;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;

import java.util.ArrayList;

abstract class PageView implements com.ralderia.doc.IPageView
{
    /**
     * Scratch objects shared by every PageView; a value left in them lasts only until the next
     * method that reuses them, such as hasVisibleArea overwriting tmpRectF.
     */
    static TileKey rectHolder = new TileKey(new Rect());
    static Rect clipRect = new Rect();
    static Rect tmpRect = new Rect();
    static Rect tmpRect2 = new Rect();
    static RectF tmpRectF = new RectF();
    static RectF tmpRectF2 = new RectF();
    static RectF tmpRectF3 = new RectF();
    static RectF tmpRectF4 = new RectF();
    static RectF tmpRectF5 = new RectF();
    static RectF tmpRectF6 = new RectF();
    static RectF tmpRectF7 = new RectF();
    /**
     * Shared by all pages and loaded once; it stays null if the resource is not a bitmap drawable.
     */
    static Bitmap defaultBackground = null;

    protected int pageIndex = -1;

    protected DocView view;
    protected DocViewer host;
    protected DocManager renderManager;
    protected RenderedDocument pdfDocument;
    /**
     * Page rectangle in view coordinates; its width and height are the page size reported by
     * getPageWidth and getPageHeight.
     */
    protected Rect bounds;
    protected boolean isBlank;
    protected boolean isLoaded;
    protected boolean dirty;
    /**
     * Key passed to every pdfDocument mapping call; -1 after construction and resetState.
     */
    protected int renderId;
    protected PointF pagePosition;
    protected PointF pageTarget;
    protected Point pageSizeValue;
    /**
     * Filled by reset from computeFitScale and returned by getFitScale.
     */
    protected float minScale;
    protected float currentScale;
    protected Point lastSize;
    /**
     * Bitmaps held here go back to the render manager's state in releaseRenders.
     */
    protected ValueMap<TileKey, BitmapTile> renderedTiles;
    protected ValueMap<TileKey, BitmapTile> activeTiles;
    /**
     * Tasks queued with the render manager; releaseTasks withdraws them and empties the map.
     */
    protected ValueMap<TileKey, DrawPageTask> pendingTasks;
    protected ValueMap<TileKey, DrawPageTask> tasks;
    protected Paint paint;
    private Paint watermarkPaint = null;
    private ArrayList<String> watermarkLines = null;
    /**
     * Watermark origin and size in the scaled, rotated watermark space, not in pixels.
     */
    private float watermarkX = 100;
    private float watermarkY = 0;
    private float watermarkTextSize = 10;
    protected int errorCode;
    protected boolean visible;

    protected PageView(DocViewer view2, DocManager renderer, DocView view, RenderedDocument pdfDoc)
    {
        this.view = view;
        host = view2;
        renderManager = renderer;
        pdfDocument = pdfDoc;
        bounds = new Rect();
        isBlank = true;
        isLoaded = false;
        dirty = false;
        renderId = -1;
        pagePosition = new PointF();
        pageTarget = new PointF();
        pageSizeValue = new Point();
        minScale = 1.0f;
        currentScale = 1.0f;
        lastSize = new Point();
        renderedTiles = new ValueMap<>(8);
        activeTiles = new ValueMap<>(8);
        pendingTasks = new ValueMap<>(8);
        tasks = new ValueMap<>(8);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setFilterBitmap(false);
    }

    /**
     * Later calls return the cached bitmap; only a null result makes the next call try the
     * resource again.
     */
    static Bitmap loadDefaultBackground(Context context)
    {
        if (defaultBackground == null)
        {
            int id = AppResource.getResourceValue(AppResource.R2.drawable, "fx_page_bg", R.drawable._30500_fx_page_bg);
            Drawable drawable = context.getApplicationContext().getResources().getDrawable(id);
            // getCurrent picks the drawable's current frame, so state-list or level drawables are
            // handled too; any non-bitmap result leaves the cache empty.
            if (drawable.getCurrent() instanceof BitmapDrawable)
            {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable.getCurrent();
                defaultBackground = bitmapDrawable.getBitmap();
            }
        }
        return defaultBackground;
    }

    protected abstract float computeFitScale();

    protected abstract Point computeSize();

    @Override
    public DM_Page getPage()
    {
        return null;
    }

    protected abstract Point computeMinSize();

    private void drawWatermark(Canvas canvas)
    {
        // Only evaluation builds draw it, and never over a blank placeholder.
        if (!FeatureFlags.evaluationBuild || isBlank)
            return;

        // The paint and text lines are built once per page object and then reused.
        if (watermarkPaint == null)
        {
            watermarkPaint = new Paint();
            watermarkPaint.setColor(Color.RED);
            watermarkPaint.setAlpha(128);
            watermarkPaint.setTextSize(watermarkTextSize);
            watermarkPaint.setAntiAlias(true);
            watermarkLines = new ArrayList<String>();
            watermarkLines.add("Display by Sample PDF Reader Pro for Evaluation Only.");
            watermarkLines.add("To purchase the Sample PDF Reader Pro, please contact us at:");
            watermarkLines.add("1) Phone:+1-555-010-0199");
            watermarkLines.add("2) Email:sales@vendor.example");
        }
        canvas.save();

        // Scales text to the page: a 600-pixel-wide page gives 600 / 30 / 10 = 2, so the 10-unit
        // text is drawn 20 pixels high.
        canvas.scale(getPageWidth() / 30f / watermarkTextSize, getPageHeight() / 30f / watermarkTextSize);
        // Rotation is about the canvas origin, which drawPage has already moved to the page's
        // top-left corner.
        canvas.rotate(45);

        // Lines are spaced 1.5 text heights apart, so 15 units at size 10.
        for (int i = 0; i < watermarkLines.size(); i++)
            canvas.drawText(watermarkLines.get(i), watermarkX, watermarkY + i * watermarkTextSize * 1.5f, watermarkPaint);

        canvas.restore();
    }

    /**
     * Each tile bitmap is handed back before the map is cleared, so no bitmap is left without an
     * owner.
     */
    protected void releaseRenders()
    {
        for (BitmapTile tile : renderedTiles.values())
        {
            renderManager.getState().release(tile.bitmap);
        }
        renderedTiles.clear();
    }

    protected abstract void cancelRender();

    protected void onDetach()
    {
    }

    protected abstract void prepareRender();

    protected void onAttach()
    {
    }

    protected void setPageIndex(int pageNum)
    {
        pageIndex = pageNum;
    }

    protected abstract void setPosition(int centerX, int centerY);

    /**
     * Changes only the bounds: no render is requested and no callback is given.
     */
    protected void setBounds(int left, int top, int right, int bottom)
    {
        setBoundsAndRender(left, top, right, bottom, false, false, null);
    }

    protected abstract void setBoundsAndRender(int left, int top, int right, int bottom,
                                               boolean something, boolean render, AnnotEventCallback callback);

    protected abstract void drawContent(Canvas canvas);

    @Override
    public void invalidateRectF(RectF rectF)
    {
        // roundOut grows the float rectangle to whole pixels, so (0.2, 0.2, 9.5, 9.5) becomes (0,
        // 0, 10, 10) and a fractional edge is never left unpainted.
        Rect rect = new Rect();
        rectF.roundOut(rect);
        invalidateRect(rect);
    }

    @Override
    public void invalidateRect(Rect rect)
    {
        // A null rectangle repaints the whole view.
        if (rect == null)
        {
            view.invalidate();
        }
        else
        {
            // Converts page coordinates to view coordinates: with the page at left 50, top 30, (0,
            // 0, 10, 10) becomes (50, 30, 60, 40).
            Rect scrolled = new Rect(rect);
            scrolled.offset(bounds.left, bounds.top);
            view.invalidate(scrolled);
        }
    }

    @Override
    public void refreshRectF(RectF rectF, boolean something, boolean render, AnnotEventCallback callback)
    {
        Rect rect = new Rect();
        rectF.roundOut(rect);
        refreshRect(rect, something, render, callback);
    }

    @Override
    public void refreshRect(Rect rect, boolean something, boolean render, AnnotEventCallback callback)
    {
        // Here a refresh only repaints; the flags are ignored and the callback hears it is done.
        invalidateRect(rect);
        if (callback != null)
            callback.onAnnotEvent(null, true, null);
    }

    /**
     * pdfDocument is set first because the subclass's computeFitScale and computeSize may read it.
     */
    protected void reset(RenderedDocument doc, int id, PointF position)
    {
        pdfDocument = doc;
        isBlank = true;
        isLoaded = false;
        dirty = false;
        renderId = id;
        // Position and target start equal, so the page is at rest at its new place.
        pagePosition.set(position);
        pageTarget.set(position);
        minScale = computeFitScale();
        pageSizeValue = computeSize();
        // The zoom falls back to 1 while the fit scale is kept separately in minScale.
        currentScale = 1.0f;
    }

    protected abstract void layoutPage(RenderedDocument doc, int id, PointF position, PointF target);

    protected void setDirty(boolean isDirty)
    {
        dirty = isDirty;
    }

    @Override
    public boolean hitTestPoint(PointF point)
    {
        // True only when the document can map the point for this page and render id; the point is
        // changed in place.
        return pdfDocument.mapPointToPage(this, renderId, point);
    }

    @Override
    public boolean hitTestRect(RectF rectF)
    {
        return pdfDocument.mapRectToPage(this, renderId, rectF);
    }

    @Override
    public boolean hitTestDMPoint(DM_PointF point)
    {
        return pdfDocument.mapDmPointToPage(this, renderId, point);
    }

    @Override
    public int getRenderId()
    {
        return renderId;
    }

    protected void drawPage(Canvas canvas)
    {
        canvas.save();
        canvas.clipRect(bounds);
        // After this translate, drawBlank, drawContent and the overlays all draw in page
        // coordinates with the origin at the page's top-left.
        canvas.translate((float) bounds.left, (float) bounds.top);

        if (isBlankState())
        {
            drawBlank(canvas);
        }
        else
        {
            drawContent(canvas);
        }

        // The overlays come after the page body so they appear on top of it.
        drawWatermark(canvas);
        drawSecurity(canvas);
        canvas.restore();
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    @Override
    public boolean toDocPoint(PointF docPoint)
    {
        return pdfDocument.unmapPointFromPage(this, renderId, docPoint);
    }

    @Override
    public boolean toDocRect(RectF docRect)
    {
        return pdfDocument.unmapRectFromPage(this, renderId, docRect);
    }

    @Override
    public boolean toDocDMPoint(DM_PointF docDMPoint)
    {
        return pdfDocument.unmapDmPointFromPage(this, renderId, docDMPoint);
    }

    @Override
    public int getPageWidth()
    {
        return bounds.width();
    }

    protected void drawSecurity(Canvas canvas)
    {
        // Skipped for a blank page, so the overlay never covers the placeholder.
        if (!isBlank && pdfDocument.getSecurityHandler() != null)
        {
            pdfDocument.getSecurityHandler().draw(canvas);
        }
    }

    /**
     * Converts page coordinates to view coordinates by adding the bounds origin; it cannot fail,
     * so the result is always true.
     */
    public boolean toViewPoint(PointF viewPoint)
    {
        viewPoint.x += (float) getLeft();
        viewPoint.y += (float) getTop();
        return true;
    }

    @Override
    public boolean toViewRect(RectF viewRect)
    {
        viewRect.offset((float) getLeft(), (float) getTop());
        return true;
    }

    @Override
    public int getPageHeight()
    {
        return bounds.height();
    }

    void drawBlank(Canvas canvas)
    {
        // Starts from the visible view area and keeps only the part inside this page.
        tmpRectF.set(0.0f, 0.0f, (float) view.getWidth(), (float) view.getHeight());
        if (!tmpRectF.intersect((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom))
        {
            return;
        }
        // Shifted into page coordinates to match the canvas after drawPage's translate.
        tmpRectF.offset((float) (-bounds.left), (float) (-bounds.top));
        // The clip bounds are already in page coordinates, so the fill is further cut to the part
        // being redrawn.
        canvas.getClipBounds(clipRect);
        if (!tmpRectF.intersect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom))
        {
            return;
        }
        // The page fill depends on the view's color mode: mode 0 uses a fixed CMYK-converted
        // color, every other mode uses the shared page background color.
        if (view.getColorMode() == 0)
        {
            paint.setColor(CommonUtil.cmykToArgb(1.000f, 0.089f, 0.064f, 0.069f, 0.000f));
        }
        else
        {
            paint.setColor(Colors.pageBackgroundColor);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(tmpRectF, paint);
        canvas.save();

        // Draw default background
        Bitmap bg = loadDefaultBackground(host.getContext());
        if (bg != null)
        {
            // Centred with integer division: a 600-wide page and a 200-wide bitmap put the bitmap
            // at x = 200.
            canvas.drawBitmap(bg, (getPageWidth() - bg.getWidth()) / 2, (getPageHeight() - bg.getHeight()) / 2, paint);
        }
        canvas.restore();
    }

    /**
     * Inverse of toViewPoint: subtracts the page origin to turn view coordinates into page
     * coordinates.
     */
    public boolean fromViewPoint(PointF viewPoint)
    {
        viewPoint.x -= (float) getLeft();
        viewPoint.y -= (float) getTop();
        return true;
    }

    @Override
    public Matrix getMatrix()
    {
        return pdfDocument.getPageMatrix(this, renderId);
    }

    public boolean fromViewRect(RectF viewRect)
    {
        viewRect.offset((float) (-getLeft()), (float) (-getTop()));
        return true;
    }

    // Sets the rect to the visible part of the page in page coordinates, or empty if none
    protected void clipToVisible(RectF tempRect)
    {
        // For a 1000 × 800 view and bounds (-100, 50, 500, 900), the overlap is (0, 50, 500, 800),
        // which becomes (100, 0, 600, 750) in page coordinates.
        tempRect.set(0.0f, 0.0f, (float) view.getWidth(), (float) view.getHeight());
        if (!tempRect.intersect((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom))
        {
            tempRect.set(0.0f, 0.0f, 0.0f, 0.0f);
        }
        else
        {
            tempRect.offset((float) (-bounds.left), (float) (-bounds.top));
        }
    }

    @Override
    public boolean hasVisibleArea()
    {
        // Overwrites the shared tmpRectF; a zero-sized result means the page is entirely off
        // screen.
        clipToVisible(tmpRectF);
        return tmpRectF.width() > 0 && tmpRectF.height() > 0;
    }

    /**
     * Unlike reset, this keeps position, scales and document and only drops the loaded state and
     * render id.
     */
    protected void resetState()
    {
        isBlank = true;
        isLoaded = false;
        dirty = false;
        renderId = -1;
    }

    protected int getErrorCode()
    {
        return errorCode;
    }

    protected boolean isNotBlank()
    {
        return !isBlank;
    }

    protected boolean isDirty()
    {
        return dirty;
    }

    protected PointF getPagePosition()
    {
        return pagePosition;
    }

    protected Point getPageSize()
    {
        return pageSizeValue;
    }

    protected float getFitScale()
    {
        return minScale;
    }

    protected float getScale()
    {
        return currentScale;
    }

    protected boolean isBlankState()
    {
        return isBlank;
    }

    protected int getLeft()
    {
        return bounds.left;
    }

    protected int getTop()
    {
        return bounds.top;
    }

    protected int getRight()
    {
        return bounds.right;
    }

    protected int getBottom()
    {
        return bounds.bottom;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    /**
     * Each queued task is removed from the render manager before the map is emptied.
     */
    protected void releaseTasks()
    {
        for (DrawPageTask task : pendingTasks.values())
        {
            renderManager.removeTask(task);
        }
        pendingTasks.clear();
    }

    @Override
    public float computeScale(float size)
    {
        // Maps a size × size square from view space into page space and returns its mapped width;
        // if the mapping fails, the size is returned unchanged.
        RectF sizeRect = new RectF(0.0f, 0.0f, size, size);

        if (pdfDocument.mapRectToPage(this, renderId, sizeRect))
        {
            return sizeRect.width();
        }
        else
        {
            return size;
        }
    }
}
