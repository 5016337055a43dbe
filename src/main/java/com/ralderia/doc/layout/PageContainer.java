/*
 * Shows one row of page thumbnails in a page grid, laid out left to right inside a ViewGroup.
 * loadPages creates one white ImageView per page in the row and starts a DrawPageTask for each
 * through the owner's docManager. Each task reports back to a PageTaskListener, which places the
 * bitmap in the matching thumbnail. resetPages removes the views and takes still-tracked tasks out
 * of docManager. loadPages appends to thumbs and tasks without clearing them, so a reused
 * container needs resetPages first, or the slot numbering goes wrong.
 */
package com.ralderia.doc.layout;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;

import java.util.ArrayList;

class PageContainer extends ViewGroup
{
    /**
     * Supplies the shared grid geometry (gridColumns, pageWidth, pageHeight, spaceWidth,
     * pagePadding), the document, the task manager and the context.
     */
    final PageGridAdapter owner;

    /**
     * Row number, not a page number: the row's first page is gridColumns × startIndex.
     */
    int startIndex;

    /**
     * Thumbnails in slot order, so the list index equals the slot used by PageClickListener and
     * PageTaskListener.
     */
    ArrayList<ImageView> thumbs;

    /**
     * Draw tasks started for this row that have not yet reported back; PageTaskListener removes
     * each one when it finishes.
     */
    ArrayList<Task> tasks;

    private Paint bgPaint = new Paint();
    protected PageContainer(PageGridAdapter owner, Context context)
    {
        super(context);
        this.owner = owner;
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(AppResource.getResourceValue(AppResource.R2.color, "ux_bg_color_docviewer", R.color.ux_bg_color_docviewer));
        bgPaint.setAntiAlias(false);
        bgPaint.setFilterBitmap(false);

        this.thumbs = new ArrayList<ImageView>();
        this.tasks = new ArrayList<Task>();
    }

    protected void resetPages(int startIndex)
    {
        // The views, thumbnails and task list are cleared together, so no stale slot survives to
        // receive a late bitmap.
        removeAllViews();
        this.startIndex = startIndex;
        thumbs.clear();

        for (Task task : tasks)
            owner.docManager.removeTask(task);
        tasks.clear();
    }

    protected void loadPages(int startIndex)
    {
        this.startIndex = startIndex;
        // First page of the row, for example 3 columns and row 4 give page 12.
        int cookie = owner.gridColumns * this.startIndex;

        // The page-count check cuts the last row short: with 10 pages, 3 columns and row 3, the
        // row starts at page 9 and only slot 0 is created.
        for (int i = 0; i < owner.gridColumns && cookie + i < owner.dmDoc.getPageCount(); i++)
        {
            ImageView thumb = new ImageView(owner.context);
            thumb.setBackgroundColor(0xffffffff);
            thumbs.add(thumb);
            addView(thumb);
            thumb.setOnClickListener(new PageClickListener(this, i));
            // The render rectangle and target size are both pageWidth × pageHeight, so every
            // thumbnail is drawn at the grid's fixed thumbnail size.
            DrawPageTask task = new DrawPageTask(owner.docManager, owner.dmDoc, cookie + i, 1, 0, 0, new Rect(0, 0, owner.pageWidth, owner.pageHeight), new Point(owner.pageWidth, owner.pageHeight), 8, 0, new PageTaskListener(this));
            owner.docManager.runTask(task);
            // Tracking the task here lets resetPages cancel it with docManager if the row is
            // reloaded before it finishes.
            tasks.add(task);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int i;

        for (i = thumbs.size() - 1; i >= 0; i--)
        {
            // Each slot is offset by one gap plus one page width, so with spaceWidth 10 and
            // pageWidth 100 slot 0 spans x 10–110 and slot 1 spans x 120–220.
            int l1 = owner.spaceWidth + i * (owner.spaceWidth + owner.pageWidth);
            // Every thumbnail sits pagePadding below the row's top edge, so all thumbnails in a
            // row share a top line.
            int t1 = owner.pagePadding;
            int r1 = l1 + owner.pageWidth;
            int b1 = t1 + owner.pageHeight;
            thumbs.get(i).layout(l1, t1, r1, b1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int w = widthMeasureSpec;
        int h = heightMeasureSpec;

        switch (MeasureSpec.getMode(widthMeasureSpec))
        {
            case MeasureSpec.UNSPECIFIED:
                // With no width constraint the row takes the full width of the document view.
                w = owner.docView.getWidth();
                break;

            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                w = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }

        switch (MeasureSpec.getMode(heightMeasureSpec))
        {
            case MeasureSpec.UNSPECIFIED:
                // With no height constraint the row is one thumbnail tall plus padding above and
                // below, for example 200 + 2 × 12 = 224.
                h = owner.pageHeight + owner.pagePadding * 2;
                break;

            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                h = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }
}
