/*
 * Implements a page tool for picking text and starting markups. A tap on text grows a selection to
 * a word or to neighbouring characters, a tap on empty space opens an annotation menu, and
 * dragging the drawn handles moves either end. Two flags, selecting and annotating, hold the mode:
 * onTouchEvent sets them, while cancelSelection, onLayoutChanged and the listener classes it
 * registers clear them and hide the shared property bar. Selection rects are kept in the space the
 * text hit test uses and go through mapToPage before they are drawn or used to anchor the menu.
 */
package com.ralderia.module.textmarkup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.annot.textmarkup.TextSelection;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.DocumentModel;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_TextPage;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.PropertyBar;

import java.util.ArrayList;

public class TextSelectTool implements ToolHandler {
    private AnnotListener annotListener;
    /**
     * This is downPoint run through mapToView; onDraw maps it back to place the menu's 1×1 anchor.
     */
    PointF anchorPoint;
    private AppInstance app;
    /**
     * Holds the selection's area after mapToPage, saved by refreshSelection and merged with the
     * old area each time the selection changes or ends.
     */
    public RectF bounds;
    Context context;
    DocumentView docManager;
    AnnotEventCallback docPageListener;
    protected final TextSelection selection;
    /**
     * The rect the property bar is anchored to: a 1×1 box at the tap for the annotation menu, or
     * the selection bounds grown by 10 on each side.
     */
    RectF handleRect;
    public Bitmap handleBitmap;
    /**
     * 0 when no handle is grabbed, 1 for the start handle and 2 for the end handle; set on each
     * touch-down and read while moving.
     */
    private int handleMode = 0;
    /**
     * The page the current selection or menu belongs to; the page overlay draws only there.
     */
    public int pageNum;
    /**
     * Non-null only for the annotation menu opened from an empty-space tap; onDraw uses it to
     * choose between a point anchor and the selection bounds.
     */
    PointF downPoint;
    private Paint paint;
    public PropertyBar propertyBar;
    private ToolChangeListener stateListener;
    /**
     * annotating and selecting are the two modes; a tap that finds either one set only clears it.
     */
    public boolean annotating;
    public boolean selecting;
    /**
     * Both lists are rebuilt by buildMenuItems: annotItems for empty-space taps, menuItems for
     * selected text.
     */
    private ArrayList<Integer> annotItems;
    private ArrayList<Integer> menuItems;
    /**
     * A shared buffer that mergeRects may return, so a result must be used before the next call
     * overwrites it.
     */
    private RectF scratchRect;

    /**
     * Character codes that stop expandToWord on either side.
     */
    int[] punctuationCodes = new int[]{0, 10, 13, 32, 33, 34, 35, 36, 37, 38,
            39, 40, 41, 42, 43, 44, 45, 46, 47, 58, 59, 60, 61, 62, 63, 64};
    int[] whitespaceCodes = new int[]{0, 10, 13, 32};
    ReadController reader;

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, int action, PointF pointF) {
        // Defaults to true; each case below sets its own result.
        boolean ret = true;
        switch (action) {
            // Touch-down records which handle, if any, is under the point and returns true only
            // when one is; that handleMode is what later moves act on.
            case 0: {
                handleMode = hitHandle(pageView, pointF);
                ret = (handleMode != 0);
                break;
            }
            case 101: {
                // A current annotation takes priority: the tap only deselects it and returns
                // false, leaving selection and menu state alone.
                if (this.docManager.getDocument().getCurrentAnnot() != null) {
                    this.docManager.getDocument().setCurrentAnnot(null, true);
                    ret = false;
                    break;
                }
                // An open menu or selection is only dismissed here; starting a new selection needs
                // another tap.
                if (annotating) {
                    this.propertyBar.hide();
                    annotating = false;
                    break;
                }
                if (this.selecting) {
                    RectF oldSelectionRect = new RectF(this.selection.getBounds());
                    this.selection.reset();
                    pageView.mapToPage(oldSelectionRect);
                    // The old area is merged with the last bounds, rounded out and padded for the
                    // handles, then passed to mapToPage.
                    RectF merged = mergeRects(oldSelectionRect, this.bounds);
                    Rect rect = new Rect();
                    merged.roundOut(rect);
                    padForHandles(rect);
                    pageView.mapToPage(rect);
                    this.selecting = false;
                    this.propertyBar.hide();
                    break;
                }
                ret = true;
                if (this.propertyBar.isShowing())
                    this.propertyBar.hide();
                // pageNum is set before the hit test, so drawing and later lookups use this page.
                this.pageNum = pageView.getPageIndex();
                PointF viewPoint = new PointF(pointF.x, pointF.y);
                pageView.mapToView(viewPoint);
                // Finds the character within 20 units on each axis of the mapped point; -1 means
                // none.
                int hitIndex = pageView.getPage().getTextPage().getCharIndexAtPoint(viewPoint, 20.0f, 20.0f);
                // A miss opens the annotation menu only when the document allows adding
                // annotations or modifying contents; otherwise the tap does nothing and returns
                // true.
                if (hitIndex == -1
                        && (this.docManager.getDocument().canAddAnnot() || this.docManager
                        .getDocument().canModifyContents())) {
                    this.annotating = true;
                    this.downPoint = new PointF(pointF.x, pointF.y);
                    this.anchorPoint = new PointF(downPoint.x, downPoint.y);
                    pageView.mapToView(this.anchorPoint);
                    // The anchor is a 1×1 box at the raw tap point.
                    this.handleRect = new RectF(pointF.x, pointF.y, pointF.x + 1.0f, pointF.y + 1.0f);
                    pageView.invalidateRect(this.handleRect);
                    buildMenuItems();
                    this.propertyBar.setMenuItems(this.annotItems);
                    this.propertyBar.setAnchorRect(handleRect);
                    this.propertyBar.setActionListener(new MenuActionListener(this));
                    break;
                }
                if (hitIndex != -1) {
                    DM_TextPage.CharInfo charInfo = pageView.getPage().getTextPage().getCharInfo(hitIndex);
                    ret = true;
                    // Any other negative index leaves selecting false.
                    if (hitIndex >= 0) {
                        buildMenuItems();
                        // With no action allowed for selected text, nothing is selected and false
                        // is returned.
                        if (this.menuItems.size() == 0) {
                            ret = false;
                            break;
                        }
                        // A hit whose code lies in 65–90 or 97–122 grows to a word; any other code
                        // grows to its neighbours in the same text object. For example, a code of
                        // 104 takes the first path and 44 takes the second.
                        if ((charInfo.mUnicode >= (short) 65 && charInfo.mUnicode <= (short) 90)
                                || (charInfo.mUnicode >= (short) 97 && charInfo.mUnicode <= (short) 122)) {
                            expandToWord(pageView, this.selection, hitIndex);
                        } else {
                            expandToObject(pageView, this.selection, hitIndex);
                        }
                        // Rects are recomputed from the new start and end before the area is
                        // refreshed.
                        this.selection.computeRects(pageView.getPage(), this.selection.getStart(), this.selection.getEnd());
                        refreshSelection(pageView, this.selection);
                        this.selecting = true;
                    } else {
                        this.selecting = false;
                    }
                    // A range that yields no rects cancels the selection, even after expansion.
                    if (this.selection.getRects().size() == 0) {
                        this.selecting = false;
                    }
                    if (this.selecting) {
                        this.handleRect = new RectF(this.selection.getBounds());
                        pageView.mapToPage(this.handleRect);
                        // A negative inset grows the box by 10 units on every side.
                        this.handleRect.inset(-10.0f, -10.0f);
                        pageView.invalidateRect(this.handleRect);
                        this.propertyBar.setMenuItems(this.menuItems);
                        // Clearing downPoint makes onDraw anchor the menu on the selection bounds.
                        this.downPoint = null;
                        this.propertyBar.setAnchorRect(this.handleRect);
                        this.propertyBar.setActionListener(new TextSelectMenuListener(this, pageView));
                    }
                }
                break;
            }
            case 2: {
                // The bar is hidden on every move, whether or not a handle is held.
                this.propertyBar.hide();
                // Only a drag that began on a handle changes the selection; mapToView converts the
                // caller's point in place before extendSelection uses it.
                if (handleMode != 0) {
                    pageView.mapToView(pointF);
                    extendSelection(pageView, pointF, this.selection);
                    this.selection.computeRects(pageView.getPage(), this.selection.getStart(), this.selection.getEnd());
                    refreshSelection(pageView, this.selection);
                    ret = true;
                    break;
                }
                ret = false;
                break;
            }
            // Dismisses the annotation menu or the selection as a tap does, but without clearing a
            // current annotation, and returns false when neither mode is active.
            case 100: {
                if (annotating) {
                    this.propertyBar.hide();
                    annotating = false;
                    break;
                }
                if (this.selecting) {
                    RectF oldSelectionRect = new RectF(this.selection.getBounds());
                    this.selection.reset();
                    pageView.mapToPage(oldSelectionRect);
                    RectF merged = mergeRects(oldSelectionRect, this.bounds);
                    Rect rect = new Rect();
                    merged.roundOut(rect);
                    padForHandles(rect);
                    pageView.mapToPage(rect);
                    this.selecting = false;
                    this.propertyBar.hide();
                    break;
                }
                ret = false;
                break;
            }
            // Up and cancel share this path: after a drag the menu is rebuilt and re-anchored on
            // the new bounds, and the result is false either way.
            case 3:
            case 1: {
                if (this.selecting) {
                    this.menuItems.clear();
                    buildMenuItems();
                    // If no actions remain allowed, the bar keeps its old items and anchor.
                    if (this.menuItems.size() == 0) {
                        ret = false;
                        break;
                    }
                    this.propertyBar.setMenuItems(this.menuItems);
                    this.handleRect = new RectF(this.selection.getBounds());
                    pageView.mapToPage(this.handleRect);
                    this.handleRect.inset(-10.0f, -10.0f);
                    pageView.invalidateRect(this.handleRect);
                    this.propertyBar.setAnchorRect(this.handleRect);
                    ret = false;
                    break;
                }
                ret = false;
                break;
            }
            default: {
                ret = false;
                break;
            }
        }
        return ret;
    }

    @Override
    public boolean onTouch(DocumentView docView, MotionEvent motionEvent, int action, PointF pointF) {
        return false;
    }

    @Override
    public int execute(final int type, final AppParams appParams, final AppParams ext) {
        return 0;
    }

    /**
     * Moves the grabbed end of the selection to the character under the point. It returns false
     * when the point is on a different page from the selection or hits no character, and true
     * otherwise, even when nothing moved.
     */
    private boolean extendSelection(PageView pageView, PointF tapPoint, TextSelection textSelection) {
        if (textSelection != null) {
            if (this.pageNum != pageView.getPageIndex()) {

                return false;
            }

            // The 1000-unit tolerance lets a point well off the text still snap to a character.
            int hitIndex = pageView.getPage().getTextPage().getCharIndexAtPoint(tapPoint, 1000.0f, 1000.0f);

            if (hitIndex >= 0) {
                // The ends can't cross. With start 5 and end 12, dragging the start to 15 leaves
                // it at 5, while dragging it to 3 makes the range 3–12.
                if (handleMode == 1) {
                    if (hitIndex <= textSelection.getEnd()) {
                        textSelection.setStart(hitIndex);
                    } else {
                        return true;
                    }

                } else if (handleMode == 2) {
                    if ((hitIndex >= textSelection.getStart())) {
                        textSelection.setEnd(hitIndex);
                    } else {
                        return true;
                    }
                }
            } else {
                return false;
            }

            return true;
        }

        return false;
    }

    // Widens the selection one character to each side, walking past characters without a text
    // object; a neighbour that belongs to another text object than the hit character is left out.
    private void expandToObject(PageView pageView, TextSelection textSelection, int index) {
        textSelection.setStart(index);
        textSelection.setEnd(index);
        // Before the walks begin, a hit at 7 gives start 6 and end 8.
        textSelection.setStart(textSelection.getStart() - 1);
        textSelection.setEnd(textSelection.getEnd() + 1);
        long objectAddr = pageView.getPage().getTextPage().getCharInfo(index).mTextObject.mAddr;
        // Walks start down while characters lack a text object; a null char info steps start back
        // up by one and stops the walk.
        while (textSelection.getStart() >= 0) {
            DM_TextPage.CharInfo charInfo = pageView.getPage().getTextPage().getCharInfo(textSelection.getStart());
            if (charInfo == null) {
                textSelection.setStart(textSelection.getStart() + 1);
                break;
            }

            if (charInfo.mTextObject.mAddr != 0L) {
                int i = 0;
                boolean jsResult;
                while (true) {
                    if (i >= this.whitespaceCodes.length) {
                        jsResult = false;
                        break;
                    }
                    // For a hit at 7: if index 6 is in the hit's object, start stays 6; if it is
                    // in another object, start returns to 7.
                    if (charInfo.mTextObject.mAddr != objectAddr) {
                        textSelection.setStart(index);
                        jsResult = true;
                        break;
                    }
                    if (this.whitespaceCodes[i] == charInfo.mUnicode) {}
                    i++;
                }
                if (i == this.whitespaceCodes.length || jsResult)
                    break;
            }
            textSelection.setStart(textSelection.getStart() - 1);
        }
        // Running past the first character leaves start at -1, so it is clamped to 0.
        if (textSelection.getStart() < 0)
            textSelection.setStart(0);
        // The end walk mirrors the start walk: a null char info steps end back by one, and a
        // different object sets end to the hit.
        while (textSelection.getEnd() >= 0) {
            DM_TextPage.CharInfo charInfo = pageView.getPage().getTextPage().getCharInfo(textSelection.getEnd());
            if (charInfo == null) {
                textSelection.setEnd(textSelection.getEnd() - 1);
                break;
            }

            if (charInfo.mTextObject.mAddr != 0L) {
                int i = 0;
                boolean jsResult;
                while (true) {
                    if (i >= this.whitespaceCodes.length) {
                        jsResult = false;
                        break;
                    }
                    if (charInfo.mTextObject.mAddr != objectAddr) {
                        textSelection.setEnd(index);
                        jsResult = true;
                        break;
                    }
                    if (this.whitespaceCodes[i] == charInfo.mUnicode) {}
                    i++;
                }
                if (i == this.whitespaceCodes.length || jsResult)
                    return;
            }
            textSelection.setEnd(textSelection.getEnd() + 1);
        }
    }

    // Grows the selection from the hit character up to the nearest separator on each side.
    private void expandToWord(PageView pageView, TextSelection textSelection, int hit) {
        // Example: with non-separators at 2–4 and separators at 1 and 5, a hit at 3 walks start to
        // 1 and steps it up to 2, then walks end to 5 and steps it back to 4, selecting 2–4.
        textSelection.setStart(hit);
        textSelection.setEnd(hit);
        int iCode;

        while (textSelection.getStart() >= 0) {
            DM_TextPage.CharInfo charInfo = pageView.getPage().getTextPage().getCharInfo(textSelection.getStart());

            if (charInfo == null) {
                textSelection.setStart(textSelection.getStart() + 1);
                break;
            }

            // Leaves iCode equal to the table length when the character is not a separator.
            for (iCode = 0; iCode < punctuationCodes.length && punctuationCodes[iCode] != charInfo.mUnicode; iCode++) {
            }

            if (iCode == punctuationCodes.length) {
                textSelection.setStart(textSelection.getStart() - 1);
            } else {
                textSelection.setStart(textSelection.getStart() + 1);
                break;
            }
        }

        // If every character before the hit is a non-separator, start ends at -1 and is clamped
        // here.
        if (textSelection.getStart() < 0) {
            textSelection.setStart(0);
        }

        DM_TextPage.CharInfo charInfo;
        // Only a null char info or a separator stops this walk; there is no upper bound check.
        while (true) {
            charInfo = pageView.getPage().getTextPage().getCharInfo(textSelection.getEnd());
            if (charInfo == null) {
                textSelection.setEnd(textSelection.getEnd() - 1);
                break;
            }

            for (iCode = 0; iCode < punctuationCodes.length && punctuationCodes[iCode] != charInfo.mUnicode; iCode++) {
            }

            if (iCode == punctuationCodes.length) {
                textSelection.setEnd(textSelection.getEnd() + 1);
            } else {
                textSelection.setEnd(textSelection.getEnd() - 1);
                break;
            }

        }

    }

    // Returns 1 when the point hits the start handle, 2 for the end handle, 0 otherwise.
    private int hitHandle(PageView pageView, PointF pointF) {
        // Stays 0 when there is no selection or the selection has no rects.
        int i = 0;
        if ((selection != null) && (this.selection.getRects().size() > 0)) {
            RectF firstRect = new RectF(this.selection.getRects().get(0));
            RectF lastRect = new RectF(this.selection.getRects().get(this.selection.getRects().size() - 1));
            pageView.mapToPage(firstRect);
            pageView.mapToPage(lastRect);
            // The start zone is a bitmap-sized box ending at the first rect's top-left corner, and
            // the end zone starts at the last rect's bottom-right corner, matching where onDraw
            // paints the handles. Both zones grow by 10 units per side.
            RectF bounds0 = new RectF(firstRect.left - this.handleBitmap.getWidth(), firstRect.top
                    - this.handleBitmap.getHeight(), firstRect.left, firstRect.top);
            RectF bounds1 = new RectF(lastRect.right, lastRect.bottom, lastRect.right + this.handleBitmap.getWidth(),
                    lastRect.bottom + this.handleBitmap.getHeight());
            bounds0.inset(-10.0f, -10.0f);
            bounds1.inset(-10.0f, -10.0f);
            // The start zone is tested first, so a point inside both zones grabs the start handle.
            if ((firstRect != null) && (bounds0.contains(pointF.x, pointF.y))) {
                i = 1;
            } else if ((lastRect != null) && (bounds1.contains(pointF.x, pointF.y))) {
                i = 2;
            } else
                i = 0;
        }

        return i;
    }

    /**
     * Merges the new selection area with the previous bounds, pads it for the handles and passes
     * it to mapToPage, then saves the new area as bounds for the next merge. The argument only has
     * to be non-null; the tool's own selection is what is read.
     */
    private void refreshSelection(PageView pageView, TextSelection textSelection) {
        if (textSelection != null) {
            RectF selectionBounds = new RectF();
            selectionBounds.set(this.selection.getBounds());
            pageView.mapToPage(selectionBounds);
            RectF mergedBounds = mergeRects(selectionBounds, this.bounds);
            Rect alignmentRect = new Rect();
            mergedBounds.roundOut(alignmentRect);
            padForHandles(alignmentRect);
            pageView.mapToPage(alignmentRect);
            this.bounds.set(selectionBounds);
        }
    }

    // Opaque color that blends the given color over white with the given alpha.
    private int withAlpha(int startAlpha, int finalAlpha) {
        // Forces the colour opaque before blending.
        int i = startAlpha | 0xFF000000;

        // With alpha 150 the weight is about 0.588, so each channel c becomes about 105 + 0.588·c:
        // 0 gives 105 and 255 gives 255.
        float alphaFrac = finalAlpha / 255.0F;
        return i & 0xFF000000 | (int) ((1.0F - alphaFrac) * 255.0F + alphaFrac * ((0xFF0000 & i) >> 16)) << 16
                | (int) ((1.0F - alphaFrac) * 255.0F + alphaFrac * ((0xFF00 & i) >> 8)) << 8
                | (int) ((1.0F - alphaFrac) * 255.0F + alphaFrac * (i & 0xFF));
    }

    /**
     * Combines an area with the last bounds by counting coinciding corners. An empty rectB returns
     * rectA itself. Two matches give a copy of rectB: (0,0,10,10) with (0,0,10,20) yields
     * (0,0,10,20). Four matches, meaning equal rects, give a copy of rectA held in scratchRect.
     * Any other count gives the union: (0,0,10,10) with (5,5,20,20) yields (0,0,20,20).
     */
    public RectF mergeRects(RectF rectA, RectF rectB) {
        if (!rectB.isEmpty()) {
            int alignmentCount = 0;
            if ((rectA.left == rectB.left) && (rectA.top == rectB.top)) {
                alignmentCount++;
            }
            if ((rectA.right == rectB.right) && (rectA.top == rectB.top)) {
                alignmentCount++;
            }
            if ((rectA.left == rectB.left) && (rectA.bottom == rectB.bottom)) {
                alignmentCount++;
            }
            if ((rectA.right == rectB.right) && (rectA.bottom == rectB.bottom)) {
                alignmentCount++;
            }
            this.scratchRect.set(rectA);

            if (alignmentCount == 2) {
                this.scratchRect.union(rectB);
                RectF region = new RectF();
                region.set(this.scratchRect);
                this.scratchRect.intersect(rectB);
                region.intersect(this.scratchRect);
                rectA = region;
            } else if ((alignmentCount == 3) || (alignmentCount == 4)) {
                rectA = this.scratchRect;
            } else {
                this.scratchRect.union(rectB);
                rectA = this.scratchRect;
            }
        }

        return rectA;
    }

    /**
     * Reads the reader, renderer, context and property bar from the app instance, so the tool must
     * be built once a reader exists. It registers itself for tool changes and annotation changes.
     */
    public TextSelectTool() {
        this.docPageListener = new TextSelectDocListener(this);
        this.app = AppInstance.getInstance();
        this.docManager = this.app.getReader().getRenderer();
        this.context = this.app.getContext();
        this.reader = this.app.getReader();
        this.selection = new TextSelection();
        this.downPoint = null;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Multiply blending darkens the text under the highlight instead of covering it.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        this.bounds = new RectF();
        this.scratchRect = new RectF();
        // The handle bitmap's size drives the hit zones, the padding and the handle drawing.
        this.handleBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable._30500_rv_textselect_handler);
        this.propertyBar = this.reader.getController().getPropertyBar();
        this.menuItems = new ArrayList<>();
        this.annotItems = new ArrayList<>();
        this.selecting = false;
        this.annotating = false;
        this.annotListener = new TextSelectAnnotListener(this);
        
        DocumentModel curDoc = this.reader.getDocument();
        this.stateListener = new TextSelectStateListener(this);
        curDoc.addStateListener(this.stateListener);
        this.reader.getPageView().addAnnotListener(this.annotListener);
    }

    /**
     * Example with a 30×40 handle: top and bottom move out 40, left and right move out 15, then
     * the inset adds 20 on every side, so (100,100,200,150) becomes (65,40,235,210).
     */
    public void padForHandles(Rect rect) {
        rect.top -= this.handleBitmap.getHeight();
        rect.bottom += this.handleBitmap.getHeight();
        rect.left -= this.handleBitmap.getWidth() / 2;
        rect.right += this.handleBitmap.getWidth() / 2;
        rect.inset(-20, -20);
    }

    @Override
    public void onDeactivate() {

    }

    /**
     * Keeps the property bar on the selection while the document scrolls. Nothing happens when the
     * selection's page has no view or neither mode is active.
     */
    @Override
    public void onDraw(DocumentView docView, Canvas canvas) {
        PageView pageView = docView.getPageView(this.pageNum);
        if (pageView == null) {
            return;
        }

        if (!this.selecting && !this.annotating) {
            return;
        }

        RectF rect = null;

        // A non-null downPoint means the annotation menu, anchored on a 1×1 box; otherwise the
        // anchor is the selection bounds grown by 10.
        if (downPoint != null) {
            PointF pointF = new PointF(this.anchorPoint.x, this.anchorPoint.y);
            pageView.mapToPage(pointF);
            rect = new RectF(pointF.x, pointF.y, pointF.x + 1.0F, pointF.y + 1.0F);
        } else {
            rect = new RectF(this.selection.getBounds());
            pageView.mapToPage(rect);
            rect.inset(-10.0f, -10.0f);
        }

        docView.isRectVisible(pageView.getPageIndex(), rect);
        this.propertyBar.updateAnchorRect(rect);
    }

    /**
     * Paints the selection overlay on the selection's page only: the blended rects first, then a
     * handle bitmap and a vertical bar at each end.
     */
    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        if (pageNum != pageView.getPageIndex())
            return;
        if (this.selection == null)
            return;
        // A fixed colour blended toward white at alpha 150, drawn with multiply.
        this.paint.setColor(withAlpha(7586273, 150));
        Rect clip = canvas.getClipBounds();

        for (RectF selectionRect : this.selection.getRects()) {
            RectF bounds = new RectF(selectionRect);
            pageView.mapToPage(bounds);
            Rect scratchRect = new Rect();
            // Each rect is rounded to whole pixels and skipped when it misses the clip; intersect
            // also trims it to the clip.
            bounds.round(scratchRect);
            if (!scratchRect.intersect(clip))
                continue;
            canvas.save();
            canvas.drawRect(scratchRect, this.paint);
            canvas.restore();
        }
        if (this.selection.getRects().size() <= 0)
            return;

        RectF startBound = new RectF(this.selection.getRects().get(0));
        RectF endBound = new RectF(this.selection.getRects().get(this.selection.getRects().size() - 1));
        pageView.mapToPage(startBound);
        pageView.mapToPage(endBound);

        // The start handle sits above and to the left of the first rect, and the end handle below
        // and to the right of the last, in the zones hitHandle tests.
        canvas.drawBitmap(handleBitmap, startBound.left - handleBitmap.getWidth(), startBound.top
                - handleBitmap.getHeight(), null);
        canvas.drawBitmap(handleBitmap, endBound.right, endBound.bottom, null);

        this.paint.setARGB(255, 76, 121, 164);
        // The bars run one unit past the top and bottom of the end rects.
        canvas.drawLine(startBound.left, startBound.top - 1.0F, startBound.left, startBound.bottom + 1.0F,
                this.paint);
        canvas.drawLine(endBound.right, endBound.top - 1.0F, endBound.right, endBound.bottom + 1.0F, this.paint);
    }

    @Override
    public String getType() {
        return "TextSelectTool";
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public ArrayList<Integer> getMenuItems() {
        return null;
    }

    /**
     * Drops the selection on a layout change. The selection is reset even when its page view is
     * missing, but the bar is hidden and selecting cleared only when a page view is found;
     * annotating is left as it is.
     */
    @Override
    public void onLayoutChanged() {
        RectF curRect = new RectF(this.selection.getBounds());
        this.selection.reset();

        PageView pageView = this.docManager.getPageView(this.pageNum);
        if (pageView != null) {
            pageView.mapToPage(curRect);
            RectF mergedRect = mergeRects(curRect, this.bounds);
            Rect rect = new Rect();
            mergedRect.roundOut(rect);
            padForHandles(rect);
            pageView.mapToPage(rect);
            this.propertyBar.hide();
            this.selecting = false;
        }
    }

    /**
     * Unlike onLayoutChanged, this looks up the current page rather than pageNum, and it clears
     * the flags and hides the bar even without a page view.
     */
    public void cancelSelection() {
        if (annotating) {
            this.propertyBar.hide();
            annotating = false;
        }
        if (selecting) {
            RectF oldSelectionRect = new RectF(selection.getBounds());
            selection.reset();
            AppInstance app = AppInstance.getInstance();
            DocumentView docManager = app.getReader().getRenderer();
            PageView pageView = docManager.getPageView(docManager.getCurrentPage());
            if (pageView != null) {
                pageView.mapToPage(oldSelectionRect);
                RectF merged = mergeRects(oldSelectionRect, bounds);
                Rect rect = new Rect();
                merged.roundOut(rect);
                padForHandles(rect);
                pageView.mapToPage(rect);
            }
            selecting = false;
            propertyBar.hide();
        }
    }
    
    /**
     * Rebuilds both lists from scratch in a fixed order. menuItems gets copy if allowed, then each
     * markup whose handler is registered under its name. annotItems gets 11 when a Text handler
     * exists and 12 when annotations may be added and the file is not a share-review file.
     */
    public void buildMenuItems() {
        this.menuItems.clear();
        this.annotItems.clear();

        if (this.docManager.getDocument().canCopy()) {
            this.menuItems.add(Integer.valueOf(1));
        }

        if (this.docManager.getDocument().canAddAnnot()
                && (this.reader.getDocument().getToolHandler("Highlight") != null)) {
            this.menuItems.add(Integer.valueOf(7));
        }

        if (this.docManager.getDocument().canAddAnnot()
                && (this.reader.getDocument().getToolHandler("Underline") != null)) {
            this.menuItems.add(Integer.valueOf(8));
        }

        if (this.docManager.getDocument().canAddAnnot()
                && (this.reader.getDocument().getToolHandler("StrikeOut") != null)) {
            this.menuItems.add(Integer.valueOf(9));
        }

        if (this.docManager.getDocument().canAddAnnot()
                && (this.reader.getDocument().getToolHandler("Squiggly") != null)) {
            this.menuItems.add(Integer.valueOf(10));
        }

        if (this.docManager.getDocument().canAddAnnot()
                && (this.reader.getDocument().getToolHandler("Text") != null)) {
            this.annotItems.add(Integer.valueOf(11));
        }

        if (this.docManager.getDocument().canAddAnnot()
                && (!this.docManager.getDocument().isShareReviewFile()))
            this.annotItems.add(Integer.valueOf(12));
    }
}
