/*
 * Draws a page as 512 by 512 pixel bitmap tiles rendered by DrawPageTask jobs and kept per tile
 * rectangle. Tiles cover a content area of lastSize, the page size less 10 pixel side margins and
 * 20 pixel top and bottom margins. setBoundsAndRender keeps tiles and tasks that stay visible and
 * drops the rest, TileTaskListener adds finished tiles, and drawContent copies what exists,
 * painting the background over margins and missing tiles. Each map pair is swapped on every pass
 * rather than rebuilt.
 */
package com.ralderia.doc.layout;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.doc.model.AnnotEventCallback;

class TiledPageView extends PageView {
    /**
     * Since the maps were swapped before this call, activeTiles and tasks hold the last pass's
     * work: a visible tile found there moves back into renderedTiles or pendingTasks, and only
     * tiles with neither get a new DrawPageTask.
     */
    private void renderTiles(int topTile, int bottomTile, int leftTile,
            int rightTile, boolean forceRender) {
        for (int row = topTile; row <= bottomTile; row++) {
            for (int col = leftTile; col <= rightTile; col++) {
                // Edge tiles are clipped to lastSize; e.g. with lastSize.x 1060 the third column
                // spans 1024 to 1060, and a column starting exactly at the edge has zero width and
                // is skipped.
                Rect nextRect = new Rect(col * 512, row * 512,
                        Math.min((col + 1) * 512, lastSize.x),
                        Math.min((row + 1) * 512, lastSize.y));
                if (nextRect.width() == 0 || nextRect.height() == 0) {
                    continue;
                }
                // rectHolder is a shared key reset for each lookup, while stored entries get their
                // own TileKey.
                rectHolder.setBounds(nextRect);
                BitmapTile bitmap = activeTiles.get(rectHolder);
                if (bitmap != null) {
                    renderedTiles.put(new TileKey(nextRect), bitmap);
                    activeTiles.remove(rectHolder);
                    continue;
                }
                DrawPageTask task = tasks.get(rectHolder);
                if (task != null) {
                    pendingTasks.put(new TileKey(nextRect), task);
                    tasks.remove(rectHolder);
                    continue;
                }
                task = new DrawPageTask(renderManager, pdfDocument, renderId,
                        view.getViewState().rotation, (int) pageTarget.x,
                        (int) pageTarget.y, nextRect, new Point(lastSize), 4,
                        view.getColorMode(),
                        new TileTaskListener(this));
                renderManager.runTask(task);
                pendingTasks.put(new TileKey(nextRect), task);
            }
        }
    }

    protected TiledPageView(DocViewer docView, DocManager session,
            DocView view, RenderedDocument pdfDocument) {
        super(docView, session, view, pdfDocument);
        errorCode = 2;
    }

    /**
     * Shifts a page-local rectangle by the margins into content coordinates and clamps it to 0..sz
     * on each axis.
     */
    private void clipRect(Point sz, RectF in, RectF out) {
        out.set(in);
        out.offset(-10, -20);
        out.left = Math.max(0, out.left);
        out.right = Math.min(sz.x, out.right);
        out.top = Math.max(0, out.top);
        out.bottom = Math.min(sz.y, out.bottom);
    }

    @Override
    protected void onDetach() {
        // Reruns the tile pass on the current bounds, keeping visible tiles and dropping hidden
        // ones.
        if (!isBlank)
            setBoundsAndRender(bounds.left, bounds.top, bounds.right,
                    bounds.bottom, false, false, null);
    }

    @Override
    protected void setPosition(int left, int top) {
        // The two arguments act as width and height; the top-left corner is kept.
        if (!isLoaded || bounds.width() != left || bounds.height() != top) {
            bounds.right = bounds.left + left;
            bounds.bottom = bounds.top + top;
            currentScale = 1.0f * bounds.width() / pageSizeValue.x;
            isLoaded = true;
        }
    }

    @Override
    protected void setBoundsAndRender(int left, int top, int right, int bottom,
            boolean messageDone, boolean forceRender,
            AnnotEventCallback sourceAnnot) {
        bounds.set(left, top, right, bottom);
        // With Colors.MEMORY_FRIENDLY set, no tiles are requested while the view is busy, though
        // the new bounds are stored.
        if (isBlank || (Colors.MEMORY_FRIENDLY && view.isBusy()))
            return;
        clipToVisible(tmpRectF);
        // Nothing visible: every tile task and bitmap of the page is released.
        if (tmpRectF.width() == 0 || tmpRectF.height() == 0) {
            releaseTasks();
            releaseRenders();
            return;
        }
        clipRect(lastSize, tmpRectF, tmpRectF7);
        // Example: visible content from x 100 to 1100 gives tile columns 0 to 2.
        int leftTile = (int) (tmpRectF7.left / 512);
        int rightTile = (int) (tmpRectF7.right / 512);
        int topTile = (int) (tmpRectF7.top / 512);
        int bottomTile = (int) (tmpRectF7.bottom / 512);
        // The swap turns the last pass's tiles and tasks into candidates that renderTiles reuses,
        // and hands it the other maps to fill.
        ValueMap<TileKey, BitmapTile> newTiles = renderedTiles;
        renderedTiles = activeTiles;
        activeTiles = newTiles;
        ValueMap<TileKey, DrawPageTask> newTasks = pendingTasks;
        pendingTasks = tasks;
        tasks = newTasks;
        renderTiles(topTile, bottomTile, leftTile, rightTile, messageDone);
        // Left-over bitmaps are off screen and return to the pool, left-over tasks leave the
        // render manager, and both maps are cleared so the next swap starts empty.
        for (BitmapTile bitmap : activeTiles.values())
            renderManager.getBitmapPool().release(bitmap.bitmap);
        activeTiles.clear();
        for (Task task : tasks.values()) {
            renderManager.removeTask(task);
        }
        tasks.clear();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        tmpRectF.set(0, 0, view.getWidth(), view.getHeight());
        if (!tmpRectF.intersect(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
            return;
        }
        tmpRectF.offset(-bounds.left, -bounds.top);
        canvas.getClipBounds(clipRect);
        if (!tmpRectF.intersect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom)) {
            return;
        }
        paint.setColor(Colors.pageBackgroundColor);
        if (isBlank) {
            canvas.drawRect(tmpRectF, paint);
            return;
        }
        int lastPageHeight = pageSizeValue.y;
        int lastPageWidth = pageSizeValue.x;
        // Paints the 20-pixel top and bottom strips and the 10-pixel side strips where they
        // overlap the visible area.
        for (int index = 0; index < 4; index++) {
            if (index == 0)
                tmpRectF3.set(0, 0, lastPageWidth, 20);
            else if (index == 1)
                tmpRectF3.set(0, lastPageHeight - 20, lastPageWidth,
                        lastPageHeight);
            else if (index == 2)
                tmpRectF3.set(0, 0, 10, lastPageHeight);
            else
                tmpRectF3.set(lastPageWidth - 10, 0, lastPageWidth,
                        lastPageHeight);
            if (tmpRectF3.intersect(tmpRectF)) {
                tmpRectF3.round(tmpRect2);
                canvas.drawRect(tmpRect2, paint);
            }
        }
        clipRect(lastSize, tmpRectF, tmpRectF7);
        int leftTile = (int) (tmpRectF7.left / 512);
        int rightTile = (int) (tmpRectF7.right / 512);
        int topTile = (int) (tmpRectF7.top / 512);
        int bottomTile = (int) (tmpRectF7.bottom / 512);
        for (int row = topTile; row <= bottomTile; row++) {
            for (int col = leftTile; col <= rightTile; col++) {
                rectHolder.setBounds(col * 512, row * 512, Math.min(
                        (col + 1) * 512, lastSize.x), Math.min((row + 1)
                        * 512, lastSize.y));
                if (rectHolder.width() == 0 || rectHolder.height() == 0)
                    continue;
                tmpRectF2.set(rectHolder.bounds);
                tmpRectF3.set(rectHolder.bounds);
                // The source is the visible part of the tile in tile-local pixels and the
                // destination the same part shifted by the margins: tile 512..1024 with visible
                // content from x 600 gives source x 88 and destination x 610; a tile not yet
                // rendered is filled with the background.
                BitmapTile bitmap = renderedTiles.get(rectHolder);
                if (bitmap != null) {
                    tmpRectF2.intersect(tmpRectF7);
                    tmpRectF2.offset(-tmpRectF3.left, -tmpRectF3.top);
                    tmpRectF3.intersect(tmpRectF7);
                    tmpRectF3.offset(10, 20);
                    tmpRectF2.round(tmpRect);
                    tmpRectF3.round(tmpRect2);
                    canvas.drawBitmap(bitmap.bitmap, tmpRect, tmpRect2, paint);
                } else {
                    tmpRectF3.intersect(tmpRectF7);
                    tmpRectF3.offset(10, 20);
                    tmpRectF3.round(tmpRect2);
                    canvas.drawRect(tmpRect2, paint);
                }
            }
        }
    }

    @Override
    protected void layoutPage(RenderedDocument pdfDocument, int pageIndex,
            PointF pagePosition, PointF pageSize) {
        this.pdfDocument = pdfDocument;
        isBlank = false;
        this.pagePosition.set(pagePosition);
        // Example: view width 1080 and a 612 by 792 page give scale 1060/612, about 1.732, a 1080
        // by 1411 page and a 1060 by 1371 tile area.
        pageTarget.set(pageSize);
        minScale = computeFitScale();
        this.pageSizeValue = computeSize();
        lastSize.set(this.pageSizeValue.x - 2 * 10,
                this.pageSizeValue.y - 2 * 20);
        if (renderId == pageIndex)
            view.refreshPage(this);
        else
            renderId = pageIndex;
        view.saveViewPosition(renderId);
    }

    @Override
    protected void resetState() {
        super.resetState();
        releaseTasks();
        releaseRenders();
    }

    @Override
    protected float computeFitScale() {
        // Fits the page width to the view width less both side margins.
        float scale = (view.getWidth() - 2 * 10) / pageTarget.x;
        return scale;
    }

    @Override
    protected boolean isBlankState() {
        return false;
    }

    @Override
    protected Point computeSize() {
        Point point = new Point(view.getWidth(),
                (int) (pageTarget.y * minScale + 2 * 20));
        return point;
    }

    @Override
    protected Point computeMinSize() {
        Point sz = new Point(0, 0);
        // Example: view width 1080 at zoom factor 2 gives a minimum width of 530.
        sz.x = (int) ((view.getWidth() - 2 * 10) / view.viewState.zoomFactor);
        sz.y = 0;
        return sz;
    }

    @Override
    protected void prepareRender() {
        if (!isBlank) {
            minScale = computeFitScale();
            pageSizeValue = computeSize();
            currentScale = 1.0f;
        }
    }

    @Override
    protected void cancelRender() {
        // Drops all tile work, then reapplies the current bounds through setBounds.
        releaseTasks();
        releaseRenders();
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

}
