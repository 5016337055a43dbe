/*
 * Shows a page as plain wrapped text lines from the document's getPageTexts instead of rendered
 * tiles. layoutPage sizes the page from the line count, and drawContent fills the visible part
 * with the background colour and draws only nearby lines, 10 pixels from the left edge. Bounds
 * changes only store the rectangle, as nothing renders in the background.
 */
package com.ralderia.doc.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import com.ralderia.doc.model.AnnotEventCallback;

import java.util.ArrayList;
import java.util.Iterator;

class TextPageView extends PageView {
    private ArrayList<String> lines;
    private float lineHeight;

    protected TextPageView(DocViewer docView, DocManager session,
            DocView view, RenderedDocument pdfDocument) {
        super(docView, session, view, pdfDocument);
        errorCode = 3;
        paint.setAntiAlias(true);
        // Text size is scaled once here by the current zoom factor; layoutPage derives lineHeight
        // from it.
        paint.setTextSize(paint.getTextSize() * this.view.getViewState().zoomFactor);
    }

    @Override
    protected void setPosition(int left, int top) {
        // The two arguments act as width and height: the top-left corner is kept, and currentScale
        // becomes width over pageSizeValue.x.
        if (!isLoaded || bounds.width() != left || bounds.height() != top) {
            bounds.right = bounds.left + left;
            bounds.bottom = bounds.top + top;
            currentScale = 1.0f * bounds.width() / pageSizeValue.x;
            isLoaded = true;
        }
    }

    @Override
    protected void setBoundsAndRender(int left, int top, int right, int bottom,
            boolean forceRender, boolean forceRenderAnnot, AnnotEventCallback sourceAnnot) {
        bounds.set(left, top, right, bottom);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // tmpRectF ends as the part of the page inside both the view and the canvas clip, in
        // page-local coordinates.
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
        canvas.drawRect(tmpRectF, paint);
        if (isBlank)
            return;
        paint.setColor(Colors.pageTextColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The first baseline sits one font height plus 20 pixels below the page top; lines more
        // than a line above the visible area only advance it, drawing stops past the bottom, and
        // null lines take no space.
        float lineBaseline = metrics.descent - metrics.ascent + 20;
        Iterator<String> iter = lines.iterator();
        while (iter.hasNext()) {
            String line = iter.next();
            if (lineBaseline < tmpRectF.top - lineHeight) {
                if (line != null)
                    lineBaseline += lineHeight;
                continue;
            }
            if (lineBaseline > tmpRectF.bottom + lineHeight)
                break;
            if (line != null) {
                canvas.drawText(line, 10, lineBaseline, paint);
                lineBaseline += lineHeight;
            }
        }
    }

    @Override
    protected void layoutPage(RenderedDocument pdfDocument, int pageIndex,
            PointF pagePosition, PointF pageSize) {
        this.pdfDocument = pdfDocument;
        isBlank = false;
        lines = this.pdfDocument.getPageTexts(pageIndex);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Example: metrics top -30 and bottom 8 give lineHeight 45.6, so 100 lines make
        // pageTarget.y 4560.
        lineHeight = 1.2f * (metrics.bottom - metrics.top);
        this.pagePosition.set(pagePosition);
        pageTarget.x = view.getWidth() - 2 * 10;
        pageTarget.y = (int) (lines.size() * lineHeight);
        // pageTarget.x is the view width minus 20, so the fit scale is 1 for a non-zero width, and
        // computeSize adds 40 pixels: 4560 of text gives a 4600 pixel page.
        minScale = computeFitScale();
        this.pageSizeValue = computeSize();
        // Laying out the page already shown refreshes it; otherwise the index is recorded first.
        if (renderId == pageIndex)
            view.refreshPage(this);
        else
            renderId = pageIndex;
        view.saveViewPosition(renderId);
    }

    @Override
    protected float computeFitScale() {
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
        sz.x = view.getWidth() - 2 * 10;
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
        view.invalidate();
    }

}
