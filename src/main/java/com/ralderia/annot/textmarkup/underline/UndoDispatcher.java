package com.ralderia.annot.textmarkup.underline;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.annot.textmarkup.TextMarkupAnnot;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.config.ItemTags;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

import java.util.ArrayList;

/**
 * The underline tool: a drag over a page's text selects it character by character, and lifting
 * the finger adds an Underline with one quad (top-left, top-right, bottom-right, bottom-left) per
 * selected line, in the tool's colour and opacity. It also adds underlines from given properties
 * (a replayed selection range, or a TextMarkupAnnot's own area). Unless locked (continuous
 * creation) the tool is left after each underline.
 */
public class UndoDispatcher implements ToolHandler {
    final ReadController readController = AppInstance.getInstance().getReader();
    final ReadController readView = readController;
    /** The selection of the current drag, or of a replayed range. */
    final AnnotUndoState undoState = new AnnotUndoState();
    /** The last underline added, drawn until the next drag starts. */
    DM_Annot pendingAnnot;
    /** Keeps the tool current after the next add. */
    boolean pendingReset;
    /** Continuous creation: the tool stays current after every add. */
    boolean locked;
    /** The tool's button on the annotation bar. */
    ITB_BaseItem toolBar;
    ToolbarCircleItem colorButton;
    ToolbarImageItem moreAnchor;
    ColorBar popupMenu;
    private PropertyListener propertyListener;
    private int color;
    private int opacity;
    private int pageIndex = -1;
    private final Paint paint = new Paint();

    public UndoDispatcher() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        toolBar = new ToolbarImageItem(AppInstance.getInstance().getContext());
        toolBar.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "rv_panel_annot_underline_type",
                R.drawable._30500_rv_panel_annot_underline_type));
        toolBar.setItemClickListener(v -> {
            readController.getDocument().setCurrentToolHandler(this);
            toolBar.setSelected(true);
        });
        readController.getController().getAnnotToolbar().addItem(toolBar, ITB_BaseBar.TB_Position.Position_CENTER);
    }

    /** The colour (as the colour bar gives it) and opacity (0..255) of new underlines. */
    public void setPaint(int color, int opacity) {
        this.color = color;
        this.opacity = opacity;
        paint.setColor(color);
        paint.setAlpha(opacity);
        if (colorButton != null)
            colorButton.setColor(color);
    }

    void setPropertyListener(PropertyListener listener) {
        propertyListener = listener;
    }

    /** Set while the selection was given (replayed) instead of dragged; the tool then stays current. */
    void setUndoMode(boolean given) {
        pendingReset = given;
    }

    @Override
    public String getType() {
        return "Underline";
    }

    @Override
    public void onActivate() {
        refreshUndoState();
        ITB_BaseBar bar = readController.getController().getEditToolbar();
        bar.removeAllItems();
        moreAnchor = new UnderlineLayoutItem(this, AppInstance.getInstance().getContext());
        moreAnchor.setTag(ItemTags.TAG_MORE);
        moreAnchor.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "mt_more_selector",
                R.drawable._30500_mt_more_selector));
        colorButton = new UnderlineBoundsItem(this, AppInstance.getInstance().getContext());
        colorButton.setTag(ItemTags.TAG_COLOR);
        colorButton.setColor(color);
        colorButton.setItemClickListener(new UnderlineClickListener(this));
        bar.addItem(moreAnchor, ITB_BaseBar.TB_Position.Position_CENTER);
        bar.addItem(colorButton, ITB_BaseBar.TB_Position.Position_CENTER);
        popupMenu = readController.getController().getColorBar();
        popupMenu.setColors(ColorBar.COLORS);
        popupMenu.setProperty(1L, color);
        popupMenu.setProperty(2L, CommonUtil.alphaToPercent(opacity));
        popupMenu.setPropertyMask(3L);
        popupMenu.setPropertyListener(propertyListener);
    }

    @Override
    public void onDeactivate() {
        refreshUndoState();
        toolBar.setSelected(false);
        readController.getController().getEditToolbar().removeAllItems();
    }

    /** Forgets the selection. */
    void refreshUndoState() {
        undoState.reset();
        pageIndex = -1;
    }

    void onPageChanged() {
    }

    void onConfigurationChanged(Configuration newConfig) {
    }

    /** True while another tool (or none) is current, so the reader may close. */
    boolean onBackPressed() {
        return readController.getDocument().getCurrentToolHandler() != this;
    }

    /** Back leaves the tool while it is current. */
    boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && readController.getDocument().getCurrentToolHandler() == this) {
            readController.getDocument().setCurrentToolHandler((ToolHandler) null);
            return true;
        }
        return false;
    }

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
            refreshUndoState();
            pendingAnnot = null;
            pageIndex = pageView.getPageIndex();
            undoState.start = undoState.end = index;
            undoState.valid = index >= 0;
            selectText(pageView, undoState);
            break;
        case MotionEvent.ACTION_MOVE:
            if (pageIndex == pageView.getPageIndex() && index >= 0) {
                if (undoState.start < 0)
                    undoState.start = index;
                undoState.end = index;
                undoState.valid = true;
                selectText(pageView, undoState);
                RectF bounds = new RectF(undoState.selection.getBounds());
                pageView.pageToViewRect(bounds);
                Rect rect = new Rect();
                bounds.roundOut(rect);
                pageView.invalidate(rect);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pageIndex == pageView.getPageIndex())
                createAnnot(pageView, undoState, null);
            break;
        }
        return true;
    }

    /** Works out the selected lines of the state's range on the page of the view. */
    void selectText(PageView pageView, AnnotUndoState state) {
        if (state.valid && state.start >= 0)
            state.selection.computeRects(pageView.getPage(), state.start, state.end);
    }

    /** Draws the selected lines of the current drag as lines under the text. */
    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        if (pageView.getPageIndex() != pageIndex)
            return;
        for (RectF line : undoState.selection.getRects()) {
            RectF rect = new RectF(line);
            pageView.pageToViewRect(rect);
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
        }
    }

    /** Adds an underline over the state's selected lines; false when nothing is selected. */
    boolean createAnnot(PageView pageView, AnnotUndoState state, AnnotEventCallback callback) {
        if (!state.valid || state.selection.getRects().isEmpty())
            return false;
        DM_Page page = pageView.getPage();
        ArrayList<RectF> rects = new ArrayList<RectF>(state.selection.getRects());
        String contents = state.selection.extractText(page);
        addUnderline(page.getPageIndex(), rects, contents, null, CommonUtil.swapRedBlue(color), opacity, callback);
        return true;
    }

    /**
     * Adds an underline from properties that carry their own area (PDF space) and style. The
     * other arguments of the properties path are not used.
     */
    public void addAnnot(int pageIndex, boolean addUndo, AnnotProperties properties, ArrayList<RectF> rects,
            DM_RectF area, DM_Page page, AnnotEventCallback callback) {
        ArrayList<RectF> lines = new ArrayList<RectF>();
        lines.add(area.toRectF());
        addUnderline(properties.getPageIndex(), lines, properties.getContents(), properties.getAuthor(),
                properties.getColor(), properties.getOpacity(), callback);
    }

    private void addUnderline(int pageIndex, ArrayList<RectF> rects, String contents, String author, int color,
            int opacity, AnnotEventCallback callback) {
        DM_Document document = readController.getRenderer().getDocument();
        RectF bounds = null;
        UNL_AddUndoItem undoItem = new UNL_AddUndoItem();
        for (RectF line : rects) {
            DM_RectF r = new DM_RectF(line);
            r.sort();
            RectF box = new RectF(r.left, r.bottom, r.right, r.top);
            if (bounds == null)
                bounds = box;
            else
                bounds.union(box);
            undoItem.addQuadPoints(new PointF(r.left, r.top), new PointF(r.right, r.top),
                    new PointF(r.right, r.bottom), new PointF(r.left, r.bottom));
        }
        DM_RectF bbox = new DM_RectF(bounds.left, bounds.bottom, bounds.right, bounds.top);
        bbox.sort();
        undoItem.mType = "Underline";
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
        undoItem.mSubject = "Underline";
        undoItem.setRectFs(rects);

        UNL_Annot annot = new UNL_Annot(null, "Underline", bbox, color);
        annot.setProperties(undoItem, false);
        annot.setRectFs(rects);
        annot.setQuadPoints(undoItem.getQuadPoints());
        UNL_AddEvent event = new UNL_AddEvent(undoItem);
        document.handleJniEvent(2, "Underline", event,
                new UnderlineAddCallback2(this, annot, document, undoItem, bbox.toRectF(), callback));
    }

    /** Redraws the underline's area (PDF space) of the page view, then tells the callback. */
    static void updateAnnotOnPage(UndoDispatcher tool, PageView pageView, RectF area, AnnotEventCallback callback) {
        RectF rect = new RectF(area);
        pageView.pageToViewRect(rect);
        Rect dirty = new Rect();
        rect.roundOut(dirty);
        pageView.refresh(dirty, true, false, callback);
    }
}
