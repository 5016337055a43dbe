package com.ralderia.annot.textmarkup;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.config.ItemTags;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;

import java.util.ArrayList;

/**
 * What the text markup tools (highlight, underline, squiggly) share: the colour and opacity of
 * new markups and the paint that shows them, a drag over a page's text that selects it (PDF
 * space, one rect per line) and is drawn while it goes on, the more and colour items of the
 * settings bar with the colour bar, and the add undo item of a markup over given lines. The
 * tools say how a drag selects, what a line looks like while dragging, and what quad (if any) a
 * line gives.
 */
public abstract class TextMarkupTool implements ToolHandler {
    /** Draws the selected lines of the current drag; the tools set its style. */
    protected final Paint paint = new Paint();
    /** The colour (as the colour bar gives it) and opacity (0..255) of new markups. */
    protected int color;
    protected int opacity;
    /** Given to the colour bar while the tool is current. */
    protected PropertyListener propertyListener;
    /** The page of the current drag, -1 for none. */
    protected int pageIndex = -1;

    protected TextMarkupTool() {
        paint.setAntiAlias(true);
    }

    /** The selection of the current drag (PDF space). */
    protected abstract TextSelection selection();

    /** Empties the selection of the current drag. */
    protected abstract void resetSelection();

    /** The colour item of the settings bar, or null while there is none. */
    protected abstract ToolbarCircleItem colorItem();

    /** A down on the character at index (-1 for none) starts the selection. */
    protected abstract void startSelection(PageView pageView, DM_Page page, int index);

    /** A move over the character at index (at least 0), on the drag's page, extends the selection. */
    protected abstract void extendSelection(PageView pageView, DM_Page page, int index);

    /** An up (or cancel) on the drag's page ends the selection, adding the markup when any is selected. */
    protected abstract void endSelection(PageView pageView, DM_Page page);

    /** Called after every up (or cancel), on the drag's page or not. */
    protected void afterDrag() {
    }

    /** Whether touches are taken; a tool that takes none still consumes them. */
    protected boolean takesTouches() {
        return true;
    }

    /** The colour of the paint for the given colour of the colour bar. */
    protected int paintColor(int color) {
        return color;
    }

    /** Draws one selected line (page-view pixels) of the current drag: a line under the text by default. */
    protected void drawLine(Canvas canvas, RectF rect) {
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
    }

    /** Adds the quad of one line (PDF space, sorted) to the add undo item; none by default. */
    protected void addQuad(DM_UndoItem undoItem, DM_RectF line) {
    }

    /** Sets the colour and opacity of new markups, on the paint and the colour item too. */
    protected void setStyle(int color, int opacity) {
        this.color = color;
        this.opacity = opacity;
        paint.setColor(paintColor(color));
        paint.setAlpha(opacity);
        ToolbarCircleItem item = colorItem();
        if (item != null)
            item.setColor(color);
    }

    /** True while the tool is the reader's current one. */
    protected boolean isCurrentIn(ReadController reader) {
        return reader.getDocument().getCurrentToolHandler() == this;
    }

    /** Back leaves the tool while it is current; true when it did. */
    protected boolean leaveOnBack(ReadController reader, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isCurrentIn(reader)) {
            reader.getDocument().setCurrentToolHandler(null);
            return true;
        }
        return false;
    }

    /** Forgets the selection and its page. */
    protected void forgetSelection() {
        resetSelection();
        pageIndex = -1;
    }

    /**
     * Down starts the selection at the character under the finger, a move on the same page
     * extends it, and up (or cancel) on the same page ends it.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent event, int action, PointF point) {
        DM_Page page = pageView.getPage();
        if (!takesTouches() || page == null || page.getTextPage() == null)
            return true;
        PointF pagePoint = new PointF(point.x, point.y);
        pageView.viewToPagePoint(pagePoint);
        int index = page.getTextPage().getCharIndexAtPoint(pagePoint, 10f, 10f);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            forgetSelection();
            pageIndex = pageView.getPageIndex();
            startSelection(pageView, page, index);
            break;
        case MotionEvent.ACTION_MOVE:
            if (pageIndex == pageView.getPageIndex() && index >= 0) {
                extendSelection(pageView, page, index);
                pageView.invalidate(viewBounds(pageView));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pageIndex == pageView.getPageIndex())
                endSelection(pageView, page);
            afterDrag();
            break;
        }
        return true;
    }

    /** The selection's bounds in page-view pixels. */
    protected Rect viewBounds(PageView pageView) {
        RectF bounds = new RectF(selection().getBounds());
        pageView.pageToViewRect(bounds);
        Rect rect = new Rect();
        bounds.roundOut(rect);
        return rect;
    }

    /** Draws the selected lines of the current drag. */
    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        if (pageView.getPageIndex() != pageIndex)
            return;
        for (RectF line : selection().getRects()) {
            RectF rect = new RectF(line);
            pageView.pageToViewRect(rect);
            drawLine(canvas, rect);
        }
    }

    /** Gives the more item of the settings bar its tag and image. */
    protected void setUpMoreItem(ITB_BaseItem item) {
        item.setTag(ItemTags.TAG_MORE);
        item.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "mt_more_selector",
                R.drawable._30500_mt_more_selector));
    }

    /** Gives the colour item of the settings bar its tag and the tool's colour. */
    protected void setUpColorItem(ToolbarCircleItem item) {
        item.setTag(ItemTags.TAG_COLOR);
        item.setColor(color);
    }

    /** Sets up the colour bar with the given colours, the tool's colour, opacity and listener. */
    protected void setUpColorBar(ColorBar colorBar, int[] colors) {
        colorBar.setColors(colors);
        colorBar.setProperty(1L, color);
        colorBar.setProperty(2L, CommonUtil.alphaToPercent(opacity));
        colorBar.setPropertyMask(3L);
        colorBar.setPropertyListener(propertyListener);
    }

    /**
     * Adds the quad of every line (PDF space) to the undo item and returns the lines' union,
     * sorted.
     */
    protected DM_RectF addQuads(DM_UndoItem undoItem, ArrayList<RectF> rects) {
        RectF bounds = null;
        for (RectF rect : rects) {
            DM_RectF line = new DM_RectF(rect);
            line.sort();
            RectF box = new RectF(line.left, line.bottom, line.right, line.top);
            if (bounds == null)
                bounds = box;
            else
                bounds.union(box);
            addQuad(undoItem, line);
        }
        DM_RectF bbox = new DM_RectF(bounds.left, bounds.bottom, bounds.right, bounds.top);
        bbox.sort();
        return bbox;
    }

    /**
     * Fills the add undo item of a markup of the tool's type over the given lines (PDF space);
     * the author is the document's reviewer when none is given.
     */
    protected void fillUndoItem(DM_UndoItem undoItem, DM_Document document, int pageIndex, DM_RectF bbox,
            int color, int opacity, String author, String contents) {
        undoItem.mType = getType();
        undoItem.mPageIndex = pageIndex;
        undoItem.mNM = CommonUtil.generateUuid(null);
        undoItem.mBBox = bbox;
        undoItem.mColor = color;
        undoItem.mOpacity = opacity;
        undoItem.mAuthor = author != null ? author : CommonUtil.getReviewTitle(document);
        undoItem.mContents = contents;
        undoItem.mCreationDate = CommonUtil.nowPdfDate();
        undoItem.mModifiedDate = undoItem.mCreationDate;
        undoItem.mFlags = 4;
        undoItem.mSubject = getType();
    }

    /** Redraws an area (PDF space) of the page view, then tells the callback. */
    protected static void refreshArea(PageView pageView, RectF area, AnnotEventCallback callback) {
        RectF rect = new RectF(area);
        pageView.pageToViewRect(rect);
        Rect dirty = new Rect();
        rect.roundOut(dirty);
        pageView.refresh(dirty, true, false, callback);
    }
}
