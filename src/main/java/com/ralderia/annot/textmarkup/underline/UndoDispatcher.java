package com.ralderia.annot.textmarkup.underline;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.annot.textmarkup.TextMarkupAnnot;
import com.ralderia.annot.textmarkup.TextMarkupTool;
import com.ralderia.annot.textmarkup.TextSelection;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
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
 * The underline tool: a drag over a page's text selects it character by character, and lifting
 * the finger adds an Underline with one quad (top-left, top-right, bottom-right, bottom-left) per
 * selected line, in the tool's colour and opacity. It also adds underlines from given properties
 * (a replayed selection range, or a TextMarkupAnnot's own area). Unless locked (continuous
 * creation) the tool is left after each underline.
 */
public class UndoDispatcher extends TextMarkupTool {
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

    public UndoDispatcher() {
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
        setStyle(color, opacity);
    }

    @Override
    protected ToolbarCircleItem colorItem() {
        return colorButton;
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
        setUpMoreItem(moreAnchor);
        colorButton = new UnderlineBoundsItem(this, AppInstance.getInstance().getContext());
        setUpColorItem(colorButton);
        colorButton.setItemClickListener(new UnderlineClickListener(this));
        bar.addItem(moreAnchor, ITB_BaseBar.TB_Position.Position_CENTER);
        bar.addItem(colorButton, ITB_BaseBar.TB_Position.Position_CENTER);
        popupMenu = readController.getController().getColorBar();
        setUpColorBar(popupMenu, ColorBar.COLORS);
    }

    @Override
    public void onDeactivate() {
        refreshUndoState();
        toolBar.setSelected(false);
        readController.getController().getEditToolbar().removeAllItems();
    }

    /** Forgets the selection. */
    void refreshUndoState() {
        forgetSelection();
    }

    @Override
    protected TextSelection selection() {
        return undoState.selection;
    }

    @Override
    protected void resetSelection() {
        undoState.reset();
    }

    void onPageChanged() {
    }

    void onConfigurationChanged(Configuration newConfig) {
    }

    /** True while another tool (or none) is current, so the reader may close. */
    boolean onBackPressed() {
        return !isCurrentIn(readController);
    }

    /** Back leaves the tool while it is current. */
    boolean onKeyDown(int keyCode, KeyEvent event) {
        return leaveOnBack(readController, keyCode);
    }

    @Override
    protected void startSelection(PageView pageView, DM_Page page, int index) {
        pendingAnnot = null;
        undoState.start = undoState.end = index;
        undoState.valid = index >= 0;
        selectText(pageView, undoState);
    }

    @Override
    protected void extendSelection(PageView pageView, DM_Page page, int index) {
        if (undoState.start < 0)
            undoState.start = index;
        undoState.end = index;
        undoState.valid = true;
        selectText(pageView, undoState);
    }

    @Override
    protected void endSelection(PageView pageView, DM_Page page) {
        createAnnot(pageView, undoState, null);
    }

    /** Works out the selected lines of the state's range on the page of the view. */
    void selectText(PageView pageView, AnnotUndoState state) {
        if (state.valid && state.start >= 0)
            state.selection.computeRects(pageView.getPage(), state.start, state.end);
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

    /** A line's quad, in corner order: top-left, top-right, bottom-right, bottom-left. */
    @Override
    protected void addQuad(DM_UndoItem undoItem, DM_RectF r) {
        ((UNL_AddUndoItem) undoItem).addQuadPoints(new PointF(r.left, r.top), new PointF(r.right, r.top),
                new PointF(r.right, r.bottom), new PointF(r.left, r.bottom));
    }

    private void addUnderline(int pageIndex, ArrayList<RectF> rects, String contents, String author, int color,
            int opacity, AnnotEventCallback callback) {
        DM_Document document = readController.getRenderer().getDocument();
        UNL_AddUndoItem undoItem = new UNL_AddUndoItem();
        DM_RectF bbox = addQuads(undoItem, rects);
        fillUndoItem(undoItem, document, pageIndex, bbox, color, opacity, author, contents);
        undoItem.setRectFs(rects);

        UNL_Annot annot = new UNL_Annot(null, "Underline", bbox, color);
        annot.setProperties(undoItem, false);
        annot.setRectFs(rects);
        annot.setQuadPoints(undoItem.getQuadPoints());
        UNL_AddEvent event = new UNL_AddEvent(undoItem);
        document.handleJniEvent(2, "Underline", event,
                new UnderlineToolAddCallback(this, annot, document, undoItem, bbox.toRectF(), callback));
    }

    /** Redraws the underline's area (PDF space) of the page view, then tells the callback. */
    static void updateAnnotOnPage(UndoDispatcher tool, PageView pageView, RectF area, AnnotEventCallback callback) {
        refreshArea(pageView, area, callback);
    }
}
