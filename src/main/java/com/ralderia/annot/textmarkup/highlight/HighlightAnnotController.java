package com.ralderia.annot.textmarkup.highlight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.annot.textmarkup.TextMarkupAnnot;
import com.ralderia.annot.textmarkup.TextMarkupAnnotBase;
import com.ralderia.annot.textmarkup.TextSelection;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.config.ItemTags;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

import java.util.ArrayList;

/**
 * The highlight tool: a drag over a page's text selects it character by character (one rect per
 * line), and lifting the finger adds a Highlight over the selected lines in the tool's colour and
 * opacity. It also adds highlights from given properties (a text selection of the selection menu,
 * or properties that carry their own area). While current, its settings items (more, colour, OK)
 * are on the reader's settings bar.
 */
public class HighlightAnnotController implements ToolHandler {
    final AppInstance appInstance = AppInstance.getInstance();
    ToolbarImageItem moreItem;
    ToolbarCircleItem colorItem;
    ColorBar propertyBar;
    private PropertyListener propertyListener;

    private int color;
    private int opacity;
    /** Set when the next properties to add are not a TextMarkupAnnot but a text selection. */
    private boolean externalProperties;

    /** The drag's selection (PDF space) and the page it is on, -1 for none. */
    private final TextSelection selection = new TextSelection();
    private int pageIndex = -1;
    private final Paint paint = new Paint();

    public HighlightAnnotController() {
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    /** The colour (ARGB as the colour bar gives it) and opacity (0..255) of new highlights. */
    public void setDefaults(int color, int opacity) {
        this.color = color;
        this.opacity = opacity;
        paint.setColor(color | 0xFF000000);
        paint.setAlpha(opacity);
        if (colorItem != null)
            colorItem.setColor(color);
    }

    void setPropertyListener(PropertyListener listener) {
        propertyListener = listener;
    }

    public void setExternalProperties(boolean external) {
        externalProperties = external;
    }

    @Override
    public String getType() {
        return "Highlight";
    }

    @Override
    public void onActivate() {
        selection.reset();
        pageIndex = -1;
        ITB_BaseBar bar = appInstance.getReader().getController().getEditToolbar();
        bar.removeAllItems();
        moreItem = new HighlightAnnotBoundsView(this, appInstance.getContext());
        moreItem.setTag(ItemTags.TAG_MORE);
        moreItem.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "mt_more_selector",
                R.drawable._30500_mt_more_selector));
        moreItem.setItemClickListener(new HighlightApplyClickListener(this));
        colorItem = new HighlightAnnotLayoutView(this, appInstance.getContext());
        colorItem.setTag(ItemTags.TAG_COLOR);
        colorItem.setColor(color);
        colorItem.setItemClickListener(new HighlightRectClickListener(this, new Rect()));
        bar.addItem(moreItem, ITB_BaseBar.TB_Position.Position_CENTER);
        bar.addItem(colorItem, ITB_BaseBar.TB_Position.Position_CENTER);
        propertyBar = appInstance.getReader().getController().getColorBar();
        propertyBar.setColors(ColorBar.DEFAULT_COLORS);
        propertyBar.setProperty(1L, color);
        propertyBar.setProperty(2L, CommonUtil.alphaToPercent(opacity));
        propertyBar.setPropertyMask(3L);
        propertyBar.setPropertyListener(propertyListener);
    }

    @Override
    public void onDeactivate() {
        selection.reset();
        pageIndex = -1;
        appInstance.getReader().getController().getEditToolbar().removeAllItems();
    }

    /**
     * Down starts the selection at the character under the finger, a move extends it, and up (or
     * cancel) adds the highlight when any text is selected.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent event, int action, PointF point) {
        DM_Page page = pageView.getPage();
        if (page == null || page.getTextPage() == null)
            return true;
        PointF pagePoint = new PointF(point.x, point.y);
        pageView.viewToPagePoint(pagePoint);
        int index = page.getTextPage().getCharIndexAtPoint(pagePoint, 10f, 10f);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            selection.reset();
            pageIndex = pageView.getPageIndex();
            if (index >= 0)
                selection.computeRectsAt(page, index);
            break;
        case MotionEvent.ACTION_MOVE:
            if (pageIndex == pageView.getPageIndex() && index >= 0) {
                selection.computeRectsFrom(page, index);
                pageView.invalidate(viewBounds(pageView));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pageIndex == pageView.getPageIndex() && !selection.getRects().isEmpty()) {
                selection.extractText(page);
                addHighlight(page.getPageIndex(), selection.getRects(), selection.getText(), null, null, true, null);
            }
            selection.reset();
            pageIndex = -1;
            break;
        }
        return true;
    }

    private Rect viewBounds(PageView pageView) {
        RectF bounds = new RectF(selection.getBounds());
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
        for (RectF line : selection.getRects()) {
            RectF rect = new RectF(line);
            pageView.pageToViewRect(rect);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Adds a highlight from properties. A text selection (the selection menu's properties) gives
     * the lines, the text and the author, with the tool's colour and opacity; properties of a
     * TextMarkupAnnot give their own area and style.
     */
    public void addAnnot(int pageIndex, boolean addUndo, AnnotProperties properties, AnnotEventCallback callback) {
        ArrayList<RectF> rects = new ArrayList<RectF>();
        if (externalProperties) {
            externalProperties = false;
            TextSelection textSelection = ((TextMarkupAnnotBase) properties).getSelection();
            rects.addAll(textSelection.getRects());
            addHighlight(properties.getPageIndex(), rects, properties.getContents(), properties.getAuthor(), null,
                    addUndo, callback);
        } else {
            rects.add(((TextMarkupAnnot) properties).getRectFs().toRectF());
            addHighlight(properties.getPageIndex(), rects, properties.getContents(), properties.getAuthor(), properties,
                    addUndo, callback);
        }
    }

    /**
     * Sends the add event of a highlight over the given lines (PDF space, top the larger y); the
     * style comes from the properties when given, else from the tool.
     */
    private void addHighlight(int pageIndex, ArrayList<RectF> rects, String contents, String author,
            AnnotProperties properties, boolean addUndo, AnnotEventCallback callback) {
        DM_Document document = appInstance.getReader().getDocumentView().getDocument();
        RectF bounds = null;
        for (RectF rect : rects) {
            DM_RectF line = new DM_RectF(rect);
            line.sort();
            RectF box = new RectF(line.left, line.bottom, line.right, line.top);
            if (bounds == null)
                bounds = box;
            else
                bounds.union(box);
        }
        HLT_AddUndoItem undoItem = new HLT_AddUndoItem();
        undoItem.mType = "Highlight";
        undoItem.mPageIndex = pageIndex;
        undoItem.mNM = CommonUtil.generateUuid(null);
        undoItem.mBBox = new DM_RectF(bounds.left, bounds.bottom, bounds.right, bounds.top);
        undoItem.mBBox.sort();
        if (properties != null) {
            undoItem.mColor = properties.getColor();
            undoItem.mOpacity = properties.getOpacity();
        } else {
            undoItem.mColor = CommonUtil.swapRedBlue(color) & 0x00FFFFFF | opacity << 24;
            undoItem.mOpacity = opacity;
        }
        undoItem.mAuthor = author != null ? author : CommonUtil.getReviewTitle(document);
        undoItem.mContents = contents;
        undoItem.mCreationDate = CommonUtil.nowPdfDate();
        undoItem.mModifiedDate = undoItem.mCreationDate;
        undoItem.mFlags = 4;
        undoItem.mSubject = "Highlight";
        undoItem.setRectFs(rects);
        document.handleJniEvent(2, "Highlight", new HLT_AddEvent(undoItem),
                new HighlightToolAddCallback(this, document, undoItem, addUndo, callback));
    }
}
