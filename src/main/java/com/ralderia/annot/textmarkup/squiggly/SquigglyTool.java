package com.ralderia.annot.textmarkup.squiggly;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.annot.textmarkup.TextMarkupAnnot;
import com.ralderia.annot.textmarkup.TextMarkupTool;
import com.ralderia.annot.textmarkup.TextSelection;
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
import com.ralderia.doc.model.DM_UndoItem;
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
public class SquigglyTool extends TextMarkupTool {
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

    public SquigglyTool() {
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
        setStyle(color, opacity);
    }

    @Override
    protected ToolbarCircleItem colorItem() {
        return layoutAnchor;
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
        setUpMoreItem(toolbarAnchor);
        toolbarAnchor.setItemClickListener(new SquigglyClickListener(this));
        layoutAnchor = new SquigglyLayoutItem(this, AppInstance.getInstance().getContext());
        setUpColorItem(layoutAnchor);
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
        setUpColorBar(layoutPanel, ColorBar.colors);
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
        forgetSelection();
    }

    @Override
    protected TextSelection selection() {
        return params.selection;
    }

    @Override
    protected void resetSelection() {
        params.reset();
    }

    void onPageChanged() {
    }

    void onConfigurationChanged(Configuration newConfig) {
    }

    /** True while another tool (or none) is current, so the reader may close. */
    boolean onBackPressed() {
        return !isCurrentIn(readView);
    }

    /** Back leaves the tool while it is current. */
    boolean onKeyDown(int keyCode, KeyEvent event) {
        return leaveOnBack(readView, keyCode);
    }

    @Override
    protected boolean takesTouches() {
        return active;
    }

    @Override
    protected void startSelection(PageView pageView, DM_Page page, int index) {
        params.start = params.end = index;
        params.enabled = index >= 0;
        beginEdit(pageView, params);
    }

    @Override
    protected void extendSelection(PageView pageView, DM_Page page, int index) {
        if (params.start < 0)
            params.start = index;
        params.end = index;
        params.enabled = true;
        beginEdit(pageView, params);
    }

    @Override
    protected void endSelection(PageView pageView, DM_Page page) {
        commitEdit(pageView, params, null);
    }

    /** Works out the selected lines of the range on the page of the view. */
    void beginEdit(PageView pageView, SquigglyEditParams params) {
        if (params.enabled && params.start >= 0)
            params.selection.computeRects(pageView.getPage(), params.start, params.end);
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

    /** A line's quad: top-left, top-right, bottom-left, bottom-right (PDF order). */
    @Override
    protected void addQuad(DM_UndoItem undoItem, DM_RectF r) {
        ((SQG_AddUndoItem) undoItem).addQuadPoints(new PointF(r.left, r.top), new PointF(r.right, r.top),
                new PointF(r.left, r.bottom), new PointF(r.right, r.bottom));
    }

    private void addSquiggly(int pageIndex, ArrayList<RectF> rects, String contents, String author, int color,
            int opacity, AnnotEventCallback callback) {
        DM_Document document = readView.getRenderer().getDocument();
        SQG_AddUndoItem undoItem = new SQG_AddUndoItem();
        DM_RectF bbox = addQuads(undoItem, rects);
        fillUndoItem(undoItem, document, pageIndex, bbox, color, opacity, author, contents);
        undoItem.setRectFs(rects);

        SQG_Annot annot = new SQG_Annot(null, "Squiggly", bbox, color);
        annot.setProperties(undoItem, false);
        annot.setRectFs(rects);
        annot.setQuadPoints(undoItem.getQuadPoints());
        document.handleJniEvent(2, "Squiggly", new SQG_AddEvent(undoItem),
                new SquigglyToolAddCallback(this, annot, document, undoItem, bbox.toRectF(), callback));
    }

    /** Redraws an area (PDF space) of the page view, then tells the callback. */
    void invalidate(PageView pageView, RectF area, AnnotEventCallback callback) {
        refreshArea(pageView, area, callback);
    }
}
