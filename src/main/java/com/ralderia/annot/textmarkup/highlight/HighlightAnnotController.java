package com.ralderia.annot.textmarkup.highlight;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.annot.textmarkup.TextMarkupAnnot;
import com.ralderia.annot.textmarkup.TextMarkupAnnotBase;
import com.ralderia.annot.textmarkup.TextMarkupTool;
import com.ralderia.annot.textmarkup.TextSelection;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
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
public class HighlightAnnotController extends TextMarkupTool {
    final AppInstance appInstance = AppInstance.getInstance();
    ToolbarImageItem moreItem;
    ToolbarCircleItem colorItem;
    ColorBar propertyBar;

    /** Set when the next properties to add are not a TextMarkupAnnot but a text selection. */
    private boolean externalProperties;

    /** The drag's selection (PDF space). */
    private final TextSelection selection = new TextSelection();

    public HighlightAnnotController() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    /** The colour (ARGB as the colour bar gives it) and opacity (0..255) of new highlights. */
    public void setDefaults(int color, int opacity) {
        setStyle(color, opacity);
    }

    /** The paint is opaque in the colour; its alpha is the opacity. */
    @Override
    protected int paintColor(int color) {
        return color | 0xFF000000;
    }

    @Override
    protected ToolbarCircleItem colorItem() {
        return colorItem;
    }

    @Override
    protected TextSelection selection() {
        return selection;
    }

    @Override
    protected void resetSelection() {
        selection.reset();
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
        forgetSelection();
        ITB_BaseBar bar = appInstance.getReader().getController().getEditToolbar();
        bar.removeAllItems();
        moreItem = new HighlightAnnotBoundsView(this, appInstance.getContext());
        setUpMoreItem(moreItem);
        moreItem.setItemClickListener(new HighlightApplyClickListener(this));
        colorItem = new HighlightAnnotLayoutView(this, appInstance.getContext());
        setUpColorItem(colorItem);
        colorItem.setItemClickListener(new HighlightRectClickListener(this, new Rect()));
        bar.addItem(moreItem, ITB_BaseBar.TB_Position.Position_CENTER);
        bar.addItem(colorItem, ITB_BaseBar.TB_Position.Position_CENTER);
        propertyBar = appInstance.getReader().getController().getColorBar();
        setUpColorBar(propertyBar, ColorBar.DEFAULT_COLORS);
    }

    @Override
    public void onDeactivate() {
        forgetSelection();
        appInstance.getReader().getController().getEditToolbar().removeAllItems();
    }

    /** Down starts the selection at the character under the finger. */
    @Override
    protected void startSelection(PageView pageView, DM_Page page, int index) {
        if (index >= 0)
            selection.computeRectsAt(page, index);
    }

    /** A move extends the selection to the character under the finger. */
    @Override
    protected void extendSelection(PageView pageView, DM_Page page, int index) {
        selection.computeRectsFrom(page, index);
    }

    /** Up (or cancel) adds the highlight when any text is selected. */
    @Override
    protected void endSelection(PageView pageView, DM_Page page) {
        if (!selection.getRects().isEmpty()) {
            selection.extractText(page);
            addHighlight(page.getPageIndex(), selection.getRects(), selection.getText(), null, null, true, null);
        }
    }

    /** The selection is forgotten after every drag. */
    @Override
    protected void afterDrag() {
        forgetSelection();
    }

    /** Draws a selected line of the current drag. */
    @Override
    protected void drawLine(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, paint);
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
        HLT_AddUndoItem undoItem = new HLT_AddUndoItem();
        DM_RectF bbox = addQuads(undoItem, rects);
        if (properties != null)
            fillUndoItem(undoItem, document, pageIndex, bbox, properties.getColor(), properties.getOpacity(), author,
                    contents);
        else
            fillUndoItem(undoItem, document, pageIndex, bbox,
                    CommonUtil.swapRedBlue(color) & 0x00FFFFFF | opacity << 24, opacity, author, contents);
        undoItem.setRectFs(rects);
        document.handleJniEvent(2, "Highlight", new HLT_AddEvent(undoItem),
                new HighlightToolAddCallback(this, document, undoItem, addUndo, callback));
    }
}
