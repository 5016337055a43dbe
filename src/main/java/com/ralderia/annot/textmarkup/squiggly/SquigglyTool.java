package com.ralderia.annot.textmarkup.squiggly;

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
 * The squiggly tool: its button on the annotation bar makes it current; a drag over a page's text
 * selects it character by character, and lifting the finger adds a Squiggly with one quad per
 * selected line (PDF order) in the tool's colour and opacity. It also adds squigglies from given
 * properties (a replayed selection range, or a TextMarkupAnnot's own area). Unless continuous
 * creation is on, the tool is left after each squiggly.
 */
public class SquigglyTool implements ToolHandler {
    final ReadController readView = AppInstance.getInstance().getReader();
    /** The selection of the current drag, or of a replayed range. */
    final SquigglyEditParams params = new SquigglyEditParams();
    ITB_BaseItem annotButton;
    ITB_BaseItem toolbarAnchor;
    ToolbarCircleItem layoutAnchor;
    ToolbarImageItem continuousButton;
    ColorBar layoutPanel;
    /** The last squiggly added. */
    DM_Annot lastAnnot;
    /** Keeps the tool current after the next add. */
    boolean keepTool;
    boolean continuousCreate;
    /** Touches are taken only while active. */
    private boolean active;
    private PropertyListener propertyListener;
    private int color;
    private int opacity;
    private int pageIndex = -1;
    private final Paint paint = new Paint();

    public SquigglyTool() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        annotButton = new ToolbarImageItem(AppInstance.getInstance().getContext());
        annotButton.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "rv_panel_annot_squiggly_type",
                R.drawable._30500_rv_panel_annot_squiggly_type));
        annotButton.setItemClickListener(new SquigglyToolbarClickListener(this));
        readView.getController().getAnnotToolbar().addItem(annotButton, ITB_BaseBar.TB_Position.Position_CENTER);
        continuousCreate = AppInstance.getInstance().getSyncManager().getBooleanPrefOrDefault(getType(), false);
    }

    /** The colour (as the colour bar gives it) and opacity (0..255) of new squigglies. */
    void setProperties(int color, int opacity) {
        this.color = color;
        this.opacity = opacity;
        paint.setColor(color);
        paint.setAlpha(opacity);
        if (layoutAnchor != null)
            layoutAnchor.setColor(color);
    }

    void setPropertyChangeListener(PropertyListener listener) {
        propertyListener = listener;
    }

    @Override
    public String getType() {
        return "Squiggly";
    }

    /** Puts the tool's more, colour and continuous items on the settings bar and sets up the colour bar. */
    void prepare() {
        active = true;
        ITB_BaseBar bar = readView.getController().getEditToolbar();
        bar.removeAllItems();
        toolbarAnchor = new SquigglyToolItem(this, AppInstance.getInstance().getContext());
        toolbarAnchor.setTag(ItemTags.TAG_MORE);
        toolbarAnchor.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "mt_more_selector",
                R.drawable._30500_mt_more_selector));
        toolbarAnchor.setItemClickListener(new SquigglyClickListener(this));
        layoutAnchor = new SquigglyLayoutItem(this, AppInstance.getInstance().getContext());
        layoutAnchor.setTag(ItemTags.TAG_COLOR);
        layoutAnchor.setColor(color);
        layoutAnchor.setItemClickListener(new SquigglyRectClickListener(this, new Rect()));
        continuousButton = new ToolbarImageItem(AppInstance.getInstance().getContext());
        continuousButton.setTag(ItemTags.TAG_CONTINUOUS);
        continuousButton.setImageResource(continuousCreate
                ? AppResource.getIdentifier(AppResource.R2.drawable, "rd_annot_create_continuously_true_selector",
                        R.drawable._30500_rd_annot_create_continuously_true_selector)
                : AppResource.getIdentifier(AppResource.R2.drawable, "rd_annot_create_continuously_false_selector",
                        R.drawable._30500_rd_annot_create_continuously_false_selector));
        continuousButton.setItemClickListener(new SquigglyContinuousToggleListener(this));
        bar.addItem(toolbarAnchor, ITB_BaseBar.TB_Position.Position_CENTER);
        bar.addItem(layoutAnchor, ITB_BaseBar.TB_Position.Position_CENTER);
        bar.addItem(continuousButton, ITB_BaseBar.TB_Position.Position_CENTER);
        layoutPanel = readView.getController().getColorBar();
        layoutPanel.setColors(ColorBar.colors);
        layoutPanel.setProperty(1L, color);
        layoutPanel.setProperty(2L, CommonUtil.alphaToPercent(opacity));
        layoutPanel.setPropertyMask(3L);
        layoutPanel.setPropertyListener(propertyListener);
    }

    /** The current tool changed: the button shows whether this tool is current. */
    void onToolHandlerChanged(ToolHandler oldTool, ToolHandler newTool) {
        DM_Document document = readView.getRenderer().getDocument();
        annotButton.setEnable(document != null && document.canAddAnnot());
        annotButton.setSelected(newTool == this);
        if (newTool == this && oldTool != this)
            prepare();
    }

    void setActive(boolean active) {
        this.active = active;
    }

    /** Forgets the selection. */
    void clearSelection() {
        params.reset();
        pageIndex = -1;
    }

    void onPageChanged() {
    }

    void onConfigurationChanged(Configuration newConfig) {
    }

    /** True while another tool (or none) is current, so the reader may close. */
    boolean onBackPressed() {
        return readView.getDocument().getCurrentToolHandler() != this;
    }

    /** Back leaves the tool while it is current. */
    boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && readView.getDocument().getCurrentToolHandler() == this) {
            readView.getDocument().setCurrentToolHandler((ToolHandler) null);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent event, int action, PointF point) {
        DM_Page page = pageView.getPage();
        if (!active || page == null || page.getTextPage() == null)
            return true;
        PointF pagePoint = new PointF(point.x, point.y);
        pageView.viewToPagePoint(pagePoint);
        int index = page.getTextPage().getCharIndexAtPoint(pagePoint, 10f, 10f);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            clearSelection();
            pageIndex = pageView.getPageIndex();
            params.start = params.end = index;
            params.enabled = index >= 0;
            beginEdit(pageView, params);
            break;
        case MotionEvent.ACTION_MOVE:
            if (pageIndex == pageView.getPageIndex() && index >= 0) {
                if (params.start < 0)
                    params.start = index;
                params.end = index;
                params.enabled = true;
                beginEdit(pageView, params);
                RectF bounds = new RectF(params.selection.getBounds());
                pageView.pageToViewRect(bounds);
                Rect rect = new Rect();
                bounds.roundOut(rect);
                pageView.invalidate(rect);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pageIndex == pageView.getPageIndex())
                commitEdit(pageView, params, null);
            break;
        }
        return true;
    }

    /** Works out the selected lines of the range on the page of the view. */
    void beginEdit(PageView pageView, SquigglyEditParams params) {
        if (params.enabled && params.start >= 0)
            params.selection.computeRects(pageView.getPage(), params.start, params.end);
    }

    /** Draws the selected lines of the current drag as lines under the text. */
    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        if (pageView.getPageIndex() != pageIndex)
            return;
        for (RectF line : params.selection.getRects()) {
            RectF rect = new RectF(line);
            pageView.pageToViewRect(rect);
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
        }
    }

    /** Adds a squiggly over the selected lines; false when nothing is selected. */
    boolean commitEdit(PageView pageView, SquigglyEditParams params, AnnotEventCallback callback) {
        if (!params.enabled || params.selection.getRects().isEmpty())
            return false;
        DM_Page page = pageView.getPage();
        ArrayList<RectF> rects = new ArrayList<RectF>(params.selection.getRects());
        String contents = params.selection.extractText(page);
        addSquiggly(page.getPageIndex(), rects, contents, null, CommonUtil.swapRedBlue(color), opacity, callback);
        return true;
    }

    /**
     * Adds a squiggly from properties that carry their own area (PDF space) and style. The other
     * arguments of the properties path are not used.
     */
    void editAnnot(int pageIndex, boolean addUndo, AnnotProperties properties, ArrayList<RectF> rects,
            DM_RectF area, DM_Page page, AnnotEventCallback callback) {
        ArrayList<RectF> lines = new ArrayList<RectF>();
        lines.add(area.toRectF());
        keepTool = true;
        addSquiggly(properties.getPageIndex(), lines, properties.getContents(), properties.getAuthor(),
                properties.getColor(), properties.getOpacity(), callback);
    }

    private void addSquiggly(int pageIndex, ArrayList<RectF> rects, String contents, String author, int color,
            int opacity, AnnotEventCallback callback) {
        DM_Document document = readView.getRenderer().getDocument();
        RectF bounds = null;
        SQG_AddUndoItem undoItem = new SQG_AddUndoItem();
        for (RectF line : rects) {
            DM_RectF r = new DM_RectF(line);
            r.sort();
            RectF box = new RectF(r.left, r.bottom, r.right, r.top);
            if (bounds == null)
                bounds = box;
            else
                bounds.union(box);
            undoItem.addQuadPoints(new PointF(r.left, r.top), new PointF(r.right, r.top),
                    new PointF(r.left, r.bottom), new PointF(r.right, r.bottom));
        }
        DM_RectF bbox = new DM_RectF(bounds.left, bounds.bottom, bounds.right, bounds.top);
        bbox.sort();
        undoItem.mType = "Squiggly";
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
        undoItem.mSubject = "Squiggly";
        undoItem.setRectFs(rects);

        SQG_Annot annot = new SQG_Annot(null, "Squiggly", bbox, color);
        annot.setProperties(undoItem, false);
        annot.setRectFs(rects);
        annot.setQuadPoints(undoItem.getQuadPoints());
        document.handleJniEvent(2, "Squiggly", new SQG_AddEvent(undoItem),
                new SquigglyAddCallback2(this, annot, document, undoItem, bbox.toRectF(), callback));
    }

    /** Redraws an area (PDF space) of the page view, then tells the callback. */
    void invalidate(PageView pageView, RectF area, AnnotEventCallback callback) {
        RectF rect = new RectF(area);
        pageView.pageToViewRect(rect);
        Rect dirty = new Rect();
        rect.roundOut(dirty);
        pageView.refresh(dirty, true, false, callback);
    }
}
