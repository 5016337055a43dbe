/*
 * Draws one document page as a grid of 512-pixel square bitmap tiles rendered at the page's
 * current render size (lastSize) and scaled onto the view. setBoundsAndRender works out which
 * tiles cover the visible area, and requestTiles either reuses finished tiles or submits
 * DrawPageTask renders, whose callbacks fill renderedTiles or tileCache. While tiles are missing,
 * drawTiles falls back first to tiles kept from an earlier render size (tileCache at pageSize),
 * then to a low-resolution whole-page bitmap, then to a blank fill. The page object is loaded
 * asynchronously, and child page views are laid out and drawn over this page.
 */
package com.ralderia.doc.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.manager.HandlerManager;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class CachedTilePageView extends PageView {
    /**
     * Tiles kept from an earlier render size, keyed by tile bounds in that size's pixels
     * (pageSize), and drawn scaled until tiles for lastSize arrive.
     */
    ValueMap<TileKey, BitmapTile> tileCache;
    /**
     * Set only by PageLoadCallback once loading succeeds, which retains it; resetState releases
     * it, so it is null until the load lands.
     */
    DM_Page docPage;
    /**
     * Whole-page bitmap rendered at Colors.pageSize; the last fallback before a blank fill, and
     * handed back to the RGB pool when dropped.
     */
    Bitmap pageBitmap;

    /**
     * In-flight page load, cleared by PageLoadCallback when it accepts the page and cancelled in
     * resetState.
     */
    Task pageLoad;
    private Task pendingRender;
    /**
     * In-flight whole-page render; RenderDoneCallback clears it only when the finishing task is
     * this one, so a newer forced render keeps its reference.
     */
    Task pageRender;
    /**
     * Render width and height that tileCache's tiles were made at; drawCachedTiles divides it by
     * lastSize to map between the two pixel spaces.
     */
    Point pageSize;
    /**
     * Each child gets this view as parent, so a repeated layout of the child re-bounds the parent
     * instead of refreshing through the view.
     */
    private ArrayList<CachedTilePageView> childViews;
    private CachedTilePageView parent;
    /**
     * Document-space rectangles matched to childViews by index.
     */
    private ArrayList<DM_RectF> childRects;

    protected CachedTilePageView(DocViewer docView, DocManager docManager, DocView view, RenderedDocument page) {
        super(docView, docManager, view, page);
        errorCode = 1;
        pageSize = new Point();
        tileCache = new ValueMap<>(8);
    }

    /**
     * Asks the page factory for child views, points each back at this view, then sizes them from
     * childRects.
     */
    private void attachChildViews() {
        if (view.pageFactory.hasChildPages(this)) {
            childViews = view.pageFactory.getChildPages(this);
            for (int i = 0; i < childViews.size(); i++) {
                childViews.get(i).parent = this;
            }
            layoutChildViews();
        }
    }

    /**
     * Scales all four edges about the origin, e.g. (10,20,30,40) by 2 gives (20,40,60,80); used to
     * move rects between view pixels, render pixels and cached-tile pixels.
     */
    private void scaleRect(RectF r, float scale) {
        r.left *= scale;
        r.top *= scale;
        r.right *= scale;
        r.bottom *= scale;
    }

    /**
     * Draws the area of srcRectF, a tile rectangle in lastSize render pixels, from the tiles
     * cached at pageSize, converting back to view pixels with 1/(f*scale). Returns false only when
     * the cache is empty; otherwise it returns true even where cached tiles were missing and the
     * page bitmap or a white fill was drawn, so the caller's own fallbacks run only when no cache
     * exists.
     */
    private boolean drawCachedTiles(Canvas canvas, Point lastSize, RectF srcRectF, float scale) {
        boolean drawn;
        if(tileCache.size() == 0) {
            drawn = false;
        } else {
            // f maps current render pixels to cached ones: lastSize.x 1200 and pageSize.x 600 give
            // 0.5, so a tile spanning 512..1024 maps to 256..512 and is drawn from cached columns
            // 0 and 1.
            float f = (float)this.pageSize.x / (float)lastSize.x;
            tmpRectF4.set(srcRectF);
            this.scaleRect(tmpRectF4, f);
            int i = (int)(tmpRectF4.left / 512.0F);
            int j = (int)(tmpRectF4.right / 512.0F);
            int tstartY = (int)(tmpRectF4.top / 512.0F);
            int k = (int)(tmpRectF4.bottom / 512.0F);

            for(int startY = tstartY; startY <= k; ++startY) {
                for(int startX = i; startX <= j; ++startX) {
                    // The cached grid is clipped at pageSize, so edge tiles are narrower, and a
                    // column or row starting exactly at the edge has zero size and is skipped.
                    rectHolder.setBounds(startX * 512, startY * 512, Math.min((startX + 1) * 512, this.pageSize.x), Math.min((startY + 1) * 512, this.pageSize.y));
                    if(rectHolder.width() != 0 && rectHolder.height() != 0) {
                        tmpRectF5.set(rectHolder.bounds);
                        tmpRectF6.set(rectHolder.bounds);
                        BitmapTile wholePage = tileCache.get(rectHolder);
                        if(wholePage != null) {
                            // Source is the overlap measured from the cached tile's own origin;
                            // destination is the same overlap converted back to view pixels.
                            tmpRectF5.intersect(tmpRectF4);
                            tmpRectF5.offset(-tmpRectF6.left, -tmpRectF6.top);
                            tmpRectF6.intersect(tmpRectF4);
                            this.scaleRect(tmpRectF6, 1.0F / (f * scale));
                            tmpRectF5.round(tmpRect);
                            tmpRectF6.round(tmpRect2);
                            canvas.drawBitmap(wholePage.bitmap, tmpRect, tmpRect2, paint);
                        } else if(this.pageBitmap != null) {
                            tmpRectF6.intersect(tmpRectF4);
                            // The page bitmap has its own fixed size, so cached-space pixels are
                            // scaled into its pixels separately on each axis.
                            float sx = (float)this.pageBitmap.getWidth() / (float)this.pageSize.x;
                            float sy = (float)this.pageBitmap.getHeight() / (float)this.pageSize.y;
                            tmpRectF5.set(tmpRectF6.left * sx, tmpRectF6.top * sy, tmpRectF6.right * sx, tmpRectF6.bottom * sy);
                            this.scaleRect(tmpRectF6, 1.0F / (f * scale));
                            tmpRectF5.round(tmpRect);
                            tmpRectF6.round(tmpRect2);
                            canvas.drawBitmap(this.pageBitmap, tmpRect, tmpRect2, paint);
                        } else {
                            // No cached tile and no page bitmap here: fill with colour int -1,
                            // which is opaque white in ARGB.
                            paint.setColor(-1);
                            tmpRectF6.intersect(tmpRectF4);
                            this.scaleRect(tmpRectF6, 1.0F / (f * scale));
                            tmpRectF6.round(tmpRect2);
                            canvas.drawRect(tmpRect2, paint);
                        }
                    }
                }
            }

            drawn = true;
        }

        return drawn;
    }

    /**
     * Moves each still-wanted tile from the previous maps (activeTiles, tasks) into the current
     * ones (renderedTiles, pendingTasks), which setBoundsAndRender has just swapped; whatever is
     * left in the previous maps is freed by the caller. A ready tile is kept as is; otherwise an
     * unfinished task for it is adopted or a new one submitted. Every task touched gets the
     * optional ref-counted listeners, so each fires once after the last of its tasks finishes.
     */
    private void requestTiles(int startY, int endY, int startX, int endX, boolean forceUpdate, boolean prefetching, AnnotEventCallback listener) {
        ClipRenderTask clipListener = null;
        ListenerRenderTask renderTask = null;
        if(forceUpdate) {
            // With forceUpdate one ClipRenderTask covers the whole requested tile range clipped to
            // lastSize, so the range is invalidated once rather than tile by tile;
            // TileRenderCallback skips per-tile invalidation in this mode.
            Rect clip = new Rect(startX * 512, startY * 512, Math.min((endX + 1) * 512, this.lastSize.x), Math.min((endY + 1) * 512, this.lastSize.y));
            clipListener = new ClipRenderTask(this, clip);
        }

        if(listener != null) {
            renderTask = new ListenerRenderTask(this, listener);
        }

        for(int y = endY; y >= startY; --y) {
            for(int x = startX; x <= endX; ++x) {
                Rect area = new Rect(x * 512, y * 512, Math.min((x + 1) * 512, this.lastSize.x), Math.min((y + 1) * 512, this.lastSize.y));
                if(area.width() != 0 && area.height() != 0) {
                    rectHolder.setBounds(area);
                    BitmapTile bitmapTile = this.activeTiles.get(rectHolder);
                    if(bitmapTile != null) {
                        this.renderedTiles.put(new TileKey(area), bitmapTile);
                        this.activeTiles.remove(rectHolder);
                        // A tile that is not ready stays in renderedTiles for drawing but falls
                        // through to be rendered again; TileRenderCallback swaps its bitmap when
                        // the new render lands.
                        if(bitmapTile.ready) {
                            continue;
                        }
                    }

                    DrawPageTask drawPageTask = this.tasks.get(rectHolder);
                    // An unfinished render for this tile is carried over instead of being removed
                    // with the rest of the previous task map.
                    if(drawPageTask != null && !drawPageTask.isFinished()) {
                        this.pendingTasks.put(new TileKey(area), drawPageTask);
                        this.tasks.remove(rectHolder);
                        if(clipListener != null) {
                            drawPageTask.addListener(clipListener);
                            clipListener.increment();
                        }
                        if(renderTask != null) {
                            drawPageTask.addListener(renderTask);
                            renderTask.increment();
                        }
                    } else {
                        // No task or a finished one means a fresh render at lastSize; listeners
                        // still attached to the finished task are moved onto it so they still get
                        // counted down.
                        DrawPageTask newTask = new DrawPageTask(this.renderManager, this.pdfDocument, this.renderId, this.view.getViewState().mode, 0, 0, area, new Point(this.lastSize), 4, this.view.getColorMode(), new TileRenderCallback(this, forceUpdate));
                        if(drawPageTask != null) {
                            drawPageTask.moveListenersTo(newTask);
                        }
                        if(clipListener != null) {
                            newTask.addListener(clipListener);
                            clipListener.increment();
                        }
                        if(renderTask != null) {
                            newTask.addListener(renderTask);
                            renderTask.increment();
                        }
                        // Priority 6 is applied only when this flag is set, which
                        // setBoundsAndRender passes as forceRefresh.
                        if(prefetching) {
                            newTask.setPriority(6);
                        }
                        this.renderManager.submit(newTask);
                        this.pendingTasks.put(new TileKey(area), newTask);
                    }
                }
            }
        }
        // If no task was attached (every tile ready, or none in range), the count is still 0, so
        // the listener fires at once with a null task; ClipRenderTask accepts null.
        if (clipListener != null && clipListener.getRefCount() == 0) {
            clipListener.onFinished(null);
        }

        if (renderTask != null && renderTask.getRefCount() == 0) {
            renderTask.onFinished(null);
        }
    }

    /**
     * Converts a view-pixel rect to tile indices at lastSize the same way setBoundsAndRender does,
     * records lastSize as pageSize, flags the covered rendered tiles ready and their pending tasks
     * drawn. requestTiles does not re-request a tile whose ready flag is set.
     */
    private void markTilesReady(Rect rect) {
        float scale = (float)this.lastSize.x / this.bounds.width();
        int startX = (int)((float)rect.left * scale / 512.0F);
        int endX = (int)((float)rect.right * scale / 512.0F);
        int startY = (int)((float)rect.top * scale / 512.0F);
        int endY = (int)((float)rect.bottom * scale / 512.0F);
        this.pageSize.set(this.lastSize.x, this.lastSize.y);
        for (int y = startY; y <= endY; ++y) {
            for (int x = startX; x <= endX; ++x) {
                Rect area = new Rect(x * 512, y * 512, Math.min((x + 1) * 512, lastSize.x), Math.min((y + 1) * 512, lastSize.y));
                if (area.width() != 0 && area.height() != 0) {
                    rectHolder.setBounds(area);
                    BitmapTile bitmapTile = this.renderedTiles.get(rectHolder);
                    if (bitmapTile != null) {
                        bitmapTile.ready = true;
                    }

                    DrawPageTask pageTask = this.pendingTasks.get(rectHolder);
                    if (pageTask != null) {
                        pageTask.setDrawn(true);
                    }
                }
            }
        }
    }

    /**
     * Submits a whole-page render at Colors.pageSize only when there is neither a bitmap nor a
     * render in flight, unless forced; a forced call leaves any earlier render running and just
     * replaces the pageRender reference.
     */
    private void requestPageRender(boolean force) {
        if ((pageBitmap == null && pageRender == null) || force) {
            Point minSize = Colors.pageSize;
            DrawPageTask renderTask = new DrawPageTask(renderManager, pdfDocument, renderId, view.getViewState().mode, 0, 0, new Rect(0, 0, minSize.x, minSize.y), minSize, 2, view.getColorMode(), new RenderDoneCallback(this, force));
            renderTask.setPriority(4);
            renderManager.submit(renderTask);
            pageRender = renderTask;
        }
    }

    @Override
    protected void onDetach() {
        // Re-requests the visible tiles with no forcing and no listener; RenderDoneCallback also
        // calls this after a new page bitmap lands.
        if (!isBlank) {
            setBoundsAndRender(bounds.left, bounds.top, bounds.right, bounds.bottom,
                    false, false, null);
        }
    }

    @Override
    protected void onAttach() {
        if (!isBlank) {
            // Only when the view size no longer matches the render size.
            if (lastSize.x != bounds.width() || lastSize.y != bounds.height()) {
                // Whichever set holds at least as many tiles survives: the current tiles become
                // the cache, with pageSize recorded before lastSize changes, or else the current
                // renders are dropped and the older cache stays. E.g. lastSize 600 wide and bounds
                // now 900: the 600-wide tiles are drawn scaled by 1.5 until 900-wide ones arrive.
                if (renderedTiles.size() >= tileCache.size()) {
                    releaseTiles();
                    pageSize.set(lastSize.x, lastSize.y);
                    // keep the tiles of the old size to draw until the new ones are rendered
                    tileCache.putAll(renderedTiles);
                } else {
                    releaseRenders();
                }
                releaseTasks();
                lastSize.set(bounds.width(), bounds.height());
                // Cleared without recycling, since after the first branch these bitmaps belong to
                // tileCache.
                renderedTiles.clear();
            }
            // ReleaseListener frees the old-size cache once this tile pass reports back.
            setBoundsAndRender(bounds.left, bounds.top, bounds.right, bounds.bottom,
                    false, false, new ReleaseListener(this));
            refreshChildViews();
        }
    }

    /**
     * Hands every cached bitmap to the pool's tile list, which keeps only up to its cap, and
     * empties the cache.
     */
    protected void releaseTiles() {
        for (BitmapTile tile : tileCache.values()) {
            renderManager.getBitmapPool().recycleTile(tile.bitmap);
        }
        tileCache.clear();
    }

    void startPageLoad() {
        // The result arrives in PageLoadCallback, which ignores it if renderId has changed
        // meanwhile.
        pageLoad = pdfDocument.loadPage(renderId, new PageLoadCallback(this));
    }

    /**
     * Sizes each child to its document rect converted to view pixels; childRects must have at
     * least as many entries as childViews.
     */
    void layoutChildViews() {
        if (childViews != null) {
            for (int i = 0; i < childViews.size(); i++) {
                RectF docRect = childRects.get(i).toRectF();
                toViewRect(docRect);
                childViews.get(i).setPosition((int) docRect.width(), (int) docRect.height());
            }
        }
    }

    /**
     * Places each child at its converted rect's top-left corner but keeps the child's own page
     * width and height rather than the rect's size.
     */
    void positionChildViews() {
        if (childViews != null) {
            for (int i = 0; i < childViews.size(); i++) {
                RectF docRect = childRects.get(i).toRectF();
                toViewRect(docRect);
                BitmapTile.mapRect(renderId, docRect);
                Rect bounds = new Rect();
                docRect.round(bounds);
                childViews.get(i).setBounds(bounds.left, bounds.top,
                        bounds.left + childViews.get(i).getPageWidth(),
                        childViews.get(i).getPageHeight() + bounds.top);
            }
        }
    }

    /**
     * Re-attaching each child makes it re-check its size and re-render.
     */
    void refreshChildViews() {
        if (childViews != null) {
            for (int i = 0; i < childViews.size(); i++) {
                childViews.get(i).onAttach();
            }
        }
    }

    /**
     * Each child recomputes its fit scale and rescales its zoom.
     */
    void invalidateChildViews() {
        if (childViews != null) {
            for (int i = 0; i < childViews.size(); i++) {
                childViews.get(i).prepareRender();
            }
        }
    }

    @Override
    public DM_Page getPage() {
        return docPage;
    }

    @Override
    protected void setPosition(int w, int h) {
        // After the first call, an unchanged size skips the resize; layoutChildViews runs either
        // way.
        if (!isLoaded || bounds.width() != w || bounds.height() != h) {
            bounds.right = bounds.left + w;
            bounds.bottom = bounds.top + h;
            // View width over the fitted page width, e.g. 1800 over 900 gives 2.
            currentScale = ((float)bounds.width()) / pageSizeValue.x;
            if (!isLoaded) {
                isLoaded = true;
                // The first size becomes the render size; later size changes reach lastSize only
                // through onAttach.
                lastSize.set(bounds.width(), bounds.height());
            }
        }
        layoutChildViews();
    }

    @Override
    protected void setBoundsAndRender(int l, int t, int r, int b, boolean forceUpdate,
                                      boolean forceRefresh, AnnotEventCallback listener) {

        bounds.set(l, t, r, b);
        // Blank pages, and fast-render mode while the view is busy, render nothing but answer the
        // listener at once with false.
        if (isBlank || (Colors.fastRender && view.isBusy())) {
            if (listener != null) {
                listener.onAnnotEvent(null, false, null);
            }
            return;
        }

        clipToVisible(tmpRectF);
        // No part of the page is visible: cancel all work and answer at once.
        if (tmpRectF.width() == 0.0f || tmpRectF.height() == 0.0f) {
            releaseTasks();
            releaseRenders();
            if (listener != null) {
                listener.onAnnotEvent(null, false, null);
            }
            return;
        }

        // View pixels to render pixels: lastSize.x 1200 over bounds width 600 gives 2, so a
        // visible span 100..400 becomes 200..800 and needs tile columns 0 and 1.
        float scale = ((float)lastSize.x) / bounds.width();

        int startY = (int)(tmpRectF.top * scale / 512.0F);
        int endY = (int)(tmpRectF.bottom * scale / 512.0F);
        int startX = (int)(tmpRectF.left * scale / 512.0F);
        int endX = (int)(tmpRectF.right * scale / 512.0F);

        // Double-buffer swap: the previous tiles and tasks become activeTiles and tasks,
        // requestTiles pulls the still-needed ones back, and everything left is recycled or
        // removed below.
        ValueMap<TileKey, BitmapTile> swap = renderedTiles;
        renderedTiles = activeTiles;
        activeTiles = swap;

        ValueMap<TileKey, DrawPageTask> tmpTasks = pendingTasks;
        pendingTasks = tasks;
        tasks = tmpTasks;

        requestTiles(startY, endY, startX, endX, forceUpdate, forceRefresh, listener);

        for (BitmapTile tile : activeTiles.values()) {
            renderManager.getBitmapPool().recycleTile(tile.bitmap);
        }
        activeTiles.clear();

        for (Task task : tasks.values()) {
            renderManager.removeTask(task);
        }
        tasks.clear();

        positionChildViews();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawTiles(canvas);
    }

    @Override
    public void refreshRect(Rect rect, boolean notify, boolean reparse, AnnotEventCallback listener) {
        if (notify || reparse) {
            // Document coordinates are needed only for reparsing; markTilesReady takes the view
            // rect.
            RectF docRect = new RectF(rect);
            toDocRect(docRect);
            if (reparse) {
                pdfDocument.reparseArea(renderId, docRect);
            }
            markTilesReady(rect);
            requestPageRender(true);
        }
        // Always forces a re-render of the visible tiles; ForwardingListener tolerates a null
        // caller listener.
        setBoundsAndRender(bounds.left, bounds.top, bounds.right, bounds.bottom,
                true, true, new ForwardingListener(this, listener));
    }

    @Override
    protected void layoutPage(RenderedDocument page, int pageIndex, PointF position, PointF maxSize) {
        pdfDocument = page;
        isBlank = false;
        pagePosition.set(position);
        pageTarget.set(maxSize);
        minScale = computeFitScale();
        pageSizeValue = computeSize();
        currentScale = 1.0f;
        // The same index means the page is laid out again rather than replaced, so it is refreshed
        // through the view, or through the parent's bounds for a child page.
        boolean pageUpdated = (renderId == pageIndex);
        if (!pageUpdated) {
            renderId = pageIndex;
        }
        // Does nothing when a page bitmap or its render already exists.
        requestPageRender(false);
        startPageLoad();
        view.saveViewPosition(renderId);
        if (pageUpdated) {
            if (parent == null) {
                view.refreshPage(this);
            } else {
                parent.setBounds(parent.getLeft(), parent.getTop(),
                        parent.getRight(), parent.getBottom());
            }
        }
        attachChildViews();
    }

    void drawWatermark(Canvas canvas) {
        if (childViews != null) {
            for (int i = 0; i < childViews.size(); i++) {
                // Save and restore around each child so every child gets the same translation
                // rather than an accumulated one.
                canvas.save();
                canvas.translate(-bounds.left, -bounds.top);
                childViews.get(i).drawPage(canvas);
                canvas.restore();
            }
        }
    }

    protected void drawTiles(Canvas canvas) {
        // The visible part of the page: the view rect clipped to bounds, moved to page-local
        // coordinates and clipped to the canvas clip, read in that same page-local space; returns
        // early when either overlap is empty.
        tmpRectF.set(0, 0, view.getWidth(), view.getHeight());
        if (!tmpRectF.intersect(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
            return;
        }

        tmpRectF.offset(-bounds.left, -bounds.top);
        canvas.getClipBounds(clipRect);
        if (!tmpRectF.intersect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom)) {
            return;
        }

        // From here tmpRectF is in render pixels; 1/scale maps back to view pixels.
        float scale = ((float)lastSize.x) / bounds.width();
        scaleRect(tmpRectF, scale);

        int startX = (int)(tmpRectF.left / 512.0F);
        int endX = (int)(tmpRectF.right / 512.0F);
        int startY = (int)(tmpRectF.top / 512.0F);
        int endY = (int)(tmpRectF.bottom / 512.0F);

        for (int y = startY; y <= endY; ++y) {
            for (int x = startX; x <= endX; ++x) {
                rectHolder.setBounds(x * 512, y * 512, Math.min((x + 1) * 512, lastSize.x), Math.min((y + 1) * 512, lastSize.y));
                if (rectHolder.width() == 0 || rectHolder.height() == 0) {
                    continue;
                }

                tmpRectF2.set(rectHolder.bounds);
                tmpRectF3.set(rectHolder.bounds);

                // Per tile, the current-size tile wins, then cached older-size tiles, then the
                // page bitmap, then a blank fill.
                BitmapTile wholePage = renderedTiles.get(rectHolder);
                if (wholePage != null) {
                    tmpRectF2.intersect(tmpRectF);
                    tmpRectF2.offset(-tmpRectF3.left, -tmpRectF3.top);
                    tmpRectF3.intersect(tmpRectF);
                    scaleRect(tmpRectF3, 1.0f / scale);
                    tmpRectF2.round(tmpRect);
                    tmpRectF3.round(tmpRect2);
                    canvas.drawBitmap(wholePage.bitmap, tmpRect, tmpRect2, paint);
                } else if (!drawCachedTiles(canvas, lastSize, tmpRectF3, scale)) {
                    if (pageBitmap != null) {
                        tmpRectF3.intersect(tmpRectF);
                        // Render pixels to page-bitmap pixels: a 300-wide bitmap under lastSize.x
                        // 1200 gives 0.25.
                        float scaleX = ((float)pageBitmap.getWidth()) / lastSize.x;
                        float scaleY = ((float)pageBitmap.getHeight()) / lastSize.y;
                        tmpRectF2.set(tmpRectF3.left * scaleX, tmpRectF3.top * scaleY, tmpRectF3.right * scaleX, tmpRectF3.bottom * scaleY);
                        scaleRect(tmpRectF3, 1.0f / scale);
                        tmpRectF2.round(tmpRect);
                        tmpRectF3.round(tmpRect2);
                        canvas.drawBitmap(pageBitmap, tmpRect, tmpRect2, paint);
                    } else {
                        paint.setColor(Colors.blankColor);
                        tmpRectF3.intersect(tmpRectF);
                        scaleRect(tmpRectF3, 1.0f / scale);
                        tmpRectF3.round(tmpRect2);
                        canvas.drawRect(tmpRect2, paint);
                    }
                }
            }
        }

        drawWatermark(canvas);
        if (!isVisible()) {
            ((HandlerManager) AppInstance.getInstance().getReader().getPreferences()).drawOverlay(this, canvas);
            BitmapTile.drawHighlights(this, canvas);
        }
    }

    @Override
    protected void resetState() {
        // Releases the loaded page, cancels the load and page render, recycles the page bitmap,
        // frees tasks, renders and tiles, and resets children recursively before dropping them.
        super.resetState();
        if (docPage != null) {
            docPage.release();
            docPage = null;
        }
        if (pageLoad != null) {
            renderManager.removeTask(pageLoad);
            pageLoad = null;
        }
        if (pageBitmap != null) {
            renderManager.getBitmapPool().recycleRgb(pageBitmap);
            pageBitmap = null;
        }
        if (pageRender != null) {
            renderManager.removeTask(pageRender);
            pageRender = null;
        }
        releaseTasks();
        releaseRenders();
        releaseTiles();
        childRects = null;
        if (childViews != null) {
            for (int i = 0; i < childViews.size(); i++) {
                childViews.get(i).resetState();
            }
            childViews = null;
        }
        if (pendingRender != null) {
            renderManager.removeTask(pendingRender);
            pendingRender = null;
        }
    }

    @Override
    protected float computeFitScale() {
        float scale;
        // Pixel counts are divided by float targets. Mode 1 fits the whole page, otherwise the
        // width: a 1080x1920 view and a 600x1200 page give min(1.8, 1.6) = 1.6 in mode 1 and 1.8
        // otherwise.
        switch (view.getViewState().mode) {
            case 1:
                scale = Math.min(view.getWidth() / pageTarget.x, view.getHeight() / pageTarget.y);
                break;
            default:
                scale = view.getWidth() / pageTarget.x;
                break;
        }
        return scale;
    }

    @Override
    protected Point computeSize() {
        // Fitted size truncated to whole pixels, e.g. 600x1200 at 1.6 gives 960x1920.
        return new Point((int)(pageTarget.x * minScale), (int)(pageTarget.y * minScale));
    }

    @Override
    protected Point computeMinSize() {
        return new Point(0, 0);
    }

    @Override
    protected void prepareRender() {
        if (!isBlank) {
            // Keeps the absolute zoom when the fit scale changes: prevScale 2 and currentScale 3
            // with a new minScale 1.5 give 4, clamped to 1..8; a currentScale of exactly 1 stays
            // at fit.
            float prevScale = minScale;
            minScale = computeFitScale();
            pageSizeValue = computeSize();
            if (currentScale != 1.0f) {
                currentScale = Math.min(8.0F, Math.max(1.0F, (prevScale * currentScale) / minScale));
            }
            invalidateChildViews();
        }
    }

    @Override
    protected void cancelRender() {
        // Drops every bitmap and task, then starts a forced page render and a forced tile pass at
        // the current bounds.
        if (!isBlank) {
            if (pageBitmap != null) {
                renderManager.getBitmapPool().recycleRgb(pageBitmap);
                pageBitmap = null;
            }
            if (pageRender != null) {
                renderManager.removeTask(pageRender);
                pageRender = null;
            }
            releaseTasks();
            releaseRenders();
            releaseTiles();
            requestPageRender(true);
            setBoundsAndRender(bounds.left, bounds.top, bounds.right, bounds.bottom, true, false, null);
        }
    }

    @Override
    protected boolean isNotBlank() {
        return (!isBlank && docPage != null);
    }

    @Override
    protected boolean isBlankState() {
        // Blank when nothing can be drawn: no page bitmap, no current tiles and no cached tiles.
        return isBlank || (pageBitmap == null && renderedTiles.size() == 0 && tileCache.size() == 0);
    }

}
