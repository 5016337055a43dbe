/*
 * Manages strikeout annotations for the reader: selecting them by touch, drawing the selected one,
 * editing its colour and opacity, and deleting it. Selecting runs setAnnotEditing, which snapshots
 * colour, opacity and contents and builds the menu whose clicks go to StrikeOutMenuListener.
 * applyColor and applyOpacity then change the annotation only in memory, and refreshAnnot either
 * commits that change through modifyAnnot with an undo item or restores the snapshot. Edits and
 * deletions go to the document as events, finished by ModifyEventCallback and DeleteEventCallback.
 * State is shared through fields, so these calls rely on that order.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralderia.annot.textmarkup.TextMarkupAnnot;
import com.ralderia.annot.textmarkup.TextMarkupAnnotBase;
import com.ralderia.annot.tm.common.TextMarkupDrawer;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.propertybar.PropertyBar;

import java.util.ArrayList;

public class StrikeOutAnnotHandler implements AnnotHandler {
    private ReadController      docView;
    /**
     * Set through setEditor. While it is null, addAnnotFromProperties does nothing.
     */
    private StrikeOutTool       editor;

    private String              author;
    private String              undoContents;
    Context                     context;
    /**
     * Draws the dashed frame around the selected annotation. Its colour is always forced fully
     * opaque by OR-ing in 0xff000000.
     */
    private Paint               strokePaint;
    /**
     * Filled by buildMenuItems. The same list object is given to the menu panel in the constructor
     * and again on each selection.
     */
    private ArrayList<Integer>  menuIds;
    /**
     * Scratch objects reused by drawAnnot and onDraw so each frame allocates nothing. They hold
     * meaningful values only during one call.
     */
    private Rect                clipRect;
    private RectF               rectBuffer;
    /**
     * Paints the strike line itself and carries the annotation's opacity in its alpha.
     */
    private Paint               linePaint;
    private PointF              startPoint,endPoint;

    /**
     * Together with undoOpacity and undoContents, holds the annotation's values from when editing
     * began or properties were last applied. modifyAnnot records them as the undo side of the undo
     * item, and refreshAnnot compares against or restores them.
     */
    private int                 undoColor;
    private int                 undoOpacity;
    /**
     * Set by the properties menu item. While true, onDraw moves the colour bar along with the
     * annotation; refreshAnnot clears it.
     */
    boolean                     propertyDirty;
    /**
     * Palette given to the colour bar: a copy of ColorBar.COLORS with slot 0 replaced by the
     * stored custom colour.
     */
    int[]                       menuItems          = new int[ColorBar.COLORS.length];
    /**
     * True once applyColor or applyOpacity has changed the selected annotation in memory and
     * refreshAnnot has not yet committed or reverted that change.
     */
    private boolean             colorChanged;

    /**
     * Pixel margin added around the annotation box, both for the dashed frame and for
     * invalidation.
     */
    private int                 inset;
    /**
     * The annotation whose selection drawAnnot draws. In this class it is assigned only by
     * setAnnotEditing when no page view exists, and refreshAnnot clears it.
     */
    DM_Annot                    pendingAnnot;

    PropertyListener            propertyBarListener;
    ColorBar                    propertyBar;
    PropertyBar                 menuPanel;
    /**
     * Colour state built by applyColor and applyOpacity. rgbColor holds the low 24 bits, opacity
     * the alpha, and argbColor their combination; for example, rgb 0x00FF00 with opacity 0x80
     * gives 0x8000FF00.
     */
    private int                 rgbColor;
    private int                 opacity;
    private int                 argbColor;

    public StrikeOutAnnotHandler() {
        inset = AnnotUtil.getDefaultItemCount();
        context = AppInstance.getInstance().getContext();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(AnnotUtil.getDefaultOpacity());
        strokePaint.setPathEffect(AnnotUtil.createDashPathEffect());

        rectBuffer = new RectF();
        clipRect = new Rect();

        menuIds = new ArrayList<Integer>();
        startPoint = new PointF();
        endPoint = new PointF();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // The shared menu panel gets the still empty id list here, so it shows no items until
        // buildMenuItems runs.
        menuPanel = AppInstance.getInstance().getReader().getController().getPropertyBar();
        menuPanel.setMenuItems(menuIds);
        docView = AppInstance.getInstance().getReader();
    }

    /**
     * Rounds the float rectangle outward to whole pixels, then grows every side by inset. For
     * example, (10.2, 20.7, 30.1, 40.0) with inset 5 becomes (5, 15, 36, 45).
     */
    private Rect inflateRect(RectF rectF, int inset) {
        Rect rect = new Rect();
        rectF.roundOut(rect);
        rect.inset(-inset, -inset);
        return rect;
    }

    /**
     * Writes the new colour onto the annotation and builds a modify undo item that pairs the new
     * values with the snapshot fields. It then dispatches a modify event, whose result
     * ModifyEventCallback handles. Returns silently when the annotation has no page.
     */
    private void modifyAnnot(DM_Annot annot, int color, int opacity,
                                    String date, boolean addUndo, AnnotEventCallback callback) {
        DM_Document document = AppInstance.getInstance().getReader().getRenderer().getDocument();
        DM_Page page = annot.getPage();
        if (page == null)
            return;

        // A null date marks a commit from refreshAnnot: the colour comes from the argbColor field
        // and the opacity already set is kept. Otherwise the alpha is built from the arguments;
        // for example, opacity 0x80 and colour 0x0000FF give 0x800000FF.
        if (date == null) {
            date = CommonUtil.currentDate();
            annot.setColor(argbColor);
        } else {
            annot.setColor(opacity << 24 | color);
            annot.setOpacity(opacity);
        }
        annot.setModifiedDate(date);

        STO_ModifyUndoItem undoItem = new STO_ModifyUndoItem();
        undoItem.setCurrentValue(annot);

        undoItem.mRedoColor = color;
        undoItem.mRedoOpacity = opacity;
        undoItem.mRedoContents = annot.getContents();

        // The undo side is taken from the snapshot fields, so setAnnotEditing or
        // modifyAnnotProperties must have filled them for this annotation.
        undoItem.mUndoColor = this.undoColor;
        undoItem.mUndoOpacity = this.undoOpacity;
        undoItem.mUndoContents = this.undoContents;

        STO_ModifyEvent modifyEvent = new STO_ModifyEvent(undoItem);
        ModifyEventCallback modifyCallback = new ModifyEventCallback(this, document, annot, addUndo, undoItem,
                callback);
        document.handleJniEvent(2, "StrikeOut", modifyEvent, modifyCallback);
    }

    /**
     * Saves everything needed to recreate the annotation into a delete undo item and dispatches a
     * delete event; DeleteEventCallback performs the removal itself. The annotation must be an
     * STO_Annot, because its rectangles and quad points are copied from that type.
     */
    public final void deleteAnnot(DM_Annot annot, boolean addUndo, AnnotEventCallback callback) {
        DM_Document document = AppInstance.getInstance().getReader().getRenderer().getDocument();
        // Deselecting first keeps the document from holding, as its current annotation, one that
        // is about to be removed.
        if (annot == document.getCurrentAnnot()) {
            document.setCurrentAnnot(null, false);
        }

        STO_Annot sto_annot = (STO_Annot) annot;
        DM_Page page = annot.getPage();
        // The page is retained while the event is dispatched and released afterwards.
        page.retain();

        STO_DeleteUndoItem undoItem = new STO_DeleteUndoItem();
        undoItem.mPageIndex = page.getPageIndex();
        undoItem.mNM = annot.getNM();
        undoItem.mFlags = annot.getFlags();
        undoItem.mAuthor = annot.getAuthor();
        RectF rectf = annot.getBBox().toRectF();
        undoItem.mBBox = new DM_RectF(rectf.left, rectf.top, rectf.right, rectf.bottom);

        undoItem.mColor = annot.getColor();
        undoItem.mContents = annot.getContents();
        // The stored date is the time of deletion, not the annotation's own modified date.
        undoItem.mModifiedDate = CommonUtil.currentDate();
        undoItem.mOpacity = annot.getOpacity();
        undoItem.mType = annot.getType();

        undoItem.mRectCount = sto_annot.mRectCount;
        undoItem.setRectFs(sto_annot.getRectFs());
        undoItem.setQuadPoints(sto_annot.getQuadPoints());

        STO_DeleteEvent deleteEvent = new STO_DeleteEvent(undoItem);
        DeleteEventCallback deleteCallback = new DeleteEventCallback(this, annot, document, addUndo, undoItem, callback);
        document.handleJniEvent(2, "StrikeOut", deleteEvent, deleteCallback);

        page.release();
    }

    /**
     * Invalidates, without re-rendering, the annotation box in view coordinates, grown by inset
     * plus one more pixel. This covers the dashed frame that drawAnnot draws outside the box. Does
     * nothing when the page has no view.
     */
    private void refreshAnnotRect(DM_Annot annot) {
        PageView pageView = docView.getRenderer().getPageView(annot.getPage().getPageIndex());
        if (pageView == null)
            return;

        RectF rectF = annot.getBBox().toRectF();
        pageView.pdfRectToPageView(rectF);
        Rect rect = inflateRect(rectF, inset);
        rect.inset(-1, -1);
        pageView.invalidate(rect);
    }

    @Override
    public int getSortOrder(int pageIndex, AppParams point, AppParams rect) {
        // A fixed order, independent of page and position.
        return 10;
    }

    @Override
    public String getType() {
        return "StrikeOut";
    }

    /**
     * Changes the selected annotation's colour in memory only and keeps its opacity; nothing is
     * dispatched until refreshAnnot commits it. Does nothing when no annotation is selected or the
     * colour is unchanged.
     */
    public void applyColor(int color) {
        DM_Annot currentAnnot = docView.getRenderer().getDocument().getCurrentAnnot();
        if (currentAnnot == null) {
            return;
        }
        // The converted colour is masked to its RGB bits, so the alpha comes only from the
        // annotation's opacity.
        this.rgbColor = CommonUtil.convertColor(color) & 0x00ffffff;
        opacity = currentAnnot.getOpacity();
        argbColor = this.rgbColor | (opacity << 24);
        if (currentAnnot.getColor() != argbColor) {
            colorChanged = true;
            currentAnnot.setColor(argbColor);
            currentAnnot.setOpacity(opacity);

            strokePaint.setColor(CommonUtil.convertColor(argbColor) | 0xff000000);
            linePaint.setColor(CommonUtil.convertColor(argbColor));
            refreshAnnotRect(currentAnnot);
        }
    }

    /**
     * Same pattern as applyColor, but keeps the current RGB and replaces the alpha. Only the
     * opacity is compared to decide whether anything changed.
     */
    public void applyOpacity(int opacity) {
        DM_Annot currentAnnot = docView.getRenderer().getDocument().getCurrentAnnot();
        if (currentAnnot == null) {
            return;
        }
        this.rgbColor = (currentAnnot.getColor() & 0x00ffffff);
        this.opacity = opacity;
        this.argbColor = this.rgbColor | (this.opacity << 24);
        if (currentAnnot.getOpacity() != opacity) {
            colorChanged = true;
            currentAnnot.setColor(argbColor);
            currentAnnot.setOpacity(opacity);

            strokePaint.setColor(CommonUtil.convertColor(argbColor) | 0xff000000);
            linePaint.setColor(CommonUtil.convertColor(argbColor));
            refreshAnnotRect(currentAnnot);
        }
    }

    /**
     * Without an editor the request is dropped and the callback is never called. Markup properties
     * carry rectangles and are added from them directly. Any other properties must be a
     * TextMarkupAnnotBase, whose character selection is replayed through the editor's selection;
     * the cast throws for any other type.
     */
    @Override
    public void addAnnotFromProperties(int pageIndex, AnnotProperties properties, boolean addUndo, AnnotEventCallback callback) {
        if (editor == null)return;
        if (properties instanceof TextMarkupAnnot) {
            editor.addAnnotFromProperties(pageIndex, addUndo, properties, null, ((TextMarkupAnnot) properties).getRectFs(), null, callback);
        } else {
            TextMarkupAnnotBase annotBase = TextMarkupAnnotBase.class.cast(properties);
            SelectInfo markupSelectImpl = editor.selection;
            PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(properties.getPageIndex());

            // The selection is reset and marked as made before its range is set. The range is then
            // updated for the page view before the annotation is created from it.
            markupSelectImpl.reset();
            markupSelectImpl.selected = true;
            markupSelectImpl.startIndex = annotBase.getSelection().getStart();
            markupSelectImpl.endIndex = annotBase.getSelection().getEnd();
            editor.setDirty(true);

            editor.updateSelectionRange(pageView, markupSelectImpl);
            editor.createAnnotFromSelection(pageView, markupSelectImpl, callback);
        }
    }

    public void setEditor(StrikeOutTool editor) {
        this.editor=editor;
    }


    /**
     * Null properties leave the annotation untouched. The current values are snapshotted before
     * anything changes, so the modify undo item can restore them.
     */
    @Override
    public void modifyAnnotProperties(DM_Annot annot, AnnotProperties properties, boolean addUndo,
                                AnnotEventCallback callback) {
        if (properties != null) {
            undoColor = annot.getColor();
            undoOpacity = annot.getOpacity();
            undoContents = annot.getContents();

            annot.setContents(properties.getContents());
            annot.setAuthor(properties.getAuthor());

            // If drawAnnot is drawing this annotation, the paints are updated now so the next draw
            // shows the new colour.
            if (pendingAnnot == annot) {
                strokePaint.setColor(CommonUtil.convertColor(properties.getColor()) | 0xff000000);
                linePaint.setColor(CommonUtil.convertColor(properties.getColor() & 0x00ffffff | properties.getOpacity() << 24));
            }
            // When properties carry no modified date, modifyAnnot uses the handler's argbColor
            // field instead of the colour in properties.
            modifyAnnot(annot, properties.getColor(), properties.getOpacity(), properties.getModifiedDate(), addUndo, callback);
        }
    }

    /**
     * Runs when an annotation becomes selected. It snapshots the values for undo, sets up the
     * paints, and builds the menu with a StrikeOutMenuListener bound to this annotation. It then
     * refreshes the box with ShowAnnotCallback, or, if there is no page view, remembers the
     * annotation in pendingAnnot.
     */
    @Override
    public void setAnnotEditing(DM_Annot annot, boolean reRender) {
        ReadController docView=AppInstance.getInstance().getReader();
        DM_Document document =docView.getRenderer().getDocument();
        undoColor = annot.getColor();
        undoOpacity = annot.getOpacity();
        undoContents = annot.getContents();
        strokePaint.setColor(CommonUtil.convertColor(annot.getColor()) | 0xff000000);
        // The line paint keeps the annotation's opacity as its alpha, while the frame paint above
        // is forced opaque.
        linePaint.setColor(CommonUtil.convertColor(annot.getColor() & 0x00ffffff | annot.getOpacity() << 24 ));
        propertyBar = AppInstance.getInstance().getReader().getController().getColorBar();
        propertyBar.setArrowVisible(false);
        author = annot.getAuthor();
        buildMenuItems(annot);
        menuPanel.setMenuItems(menuIds);
        menuPanel.setActionListener(new StrikeOutMenuListener(this,annot,document));

        RectF rectF = annot.getBBox().toRectF();

        PageView pageView = docView.getRenderer().getPageView(annot.getPage().getPageIndex());
        if (pageView != null) {
            pageView.pdfRectToPageView(rectF);
            Rect rect = inflateRect(rectF, 0);
            docView.getRenderer().isRectVisible(pageView.getPageIndex(), rectF);
            pageView.refresh(rect, reRender, false, new ShowAnnotCallback(this,annot,document));
        } else {
            pendingAnnot = annot;
        }
        // Without a page view, rectF is still in PDF coordinates here, because it is converted
        // only inside the branch above.
        menuPanel.setAnchorRect(rectF);
    }

    /**
     * Runs when the annotation is deselected or redrawn. A pending colour change is committed as
     * an undoable modification when reRender is set and the values differ from the snapshot. It is
     * rolled back to the snapshot when reRender is false.
     */
    @Override
    public void refreshAnnot(DM_Annot annot, boolean reRender) {
        AppInstance.getInstance().getReader().getRenderer().getDocument();
        menuPanel.dismiss();
        author = "";

        if (propertyDirty)
            propertyDirty = false;

        // On an expired page nothing is committed or reverted; only the state below is cleared.
        if (!annot.getPage().isExpiried()) {
            if (colorChanged && reRender) {
                if (undoColor != argbColor || undoOpacity != this.opacity) {
                    // A null date makes modifyAnnot use argbColor and the current date, and true
                    // adds an undo item.
                    modifyAnnot(annot, this.rgbColor, this.opacity, null, true, null);
                }
            }else if (colorChanged) {
                annot.setColor(undoColor);
                annot.setOpacity(undoOpacity);
            }
            colorChanged = false;

            // With a page view the method returns here and pendingAnnot is left to ClearCallback;
            // otherwise it is cleared below.
            if (reRender) {
                PageView pageView = AppInstance.getInstance().getReader().getRenderer()
                        .getPageView(annot.getPage().getPageIndex());
                if (pageView != null) {
                    RectF rectF = annot.getBBox().toRectF();
                    pageView.pdfRectToPageView(rectF);
                    Rect rect = inflateRect(rectF, 0);
                    pageView.refresh(rect, reRender, false, new ClearCallback(this));
                    return;
                }
            }
        }
        colorChanged = false;
        pendingAnnot = null;
    }

    @Override
    public DM_RectF getBoundingBox(DM_Annot annot) {
        return annot.getBBox();
    }

    public void onDelete(DM_Annot annot, boolean addUndo, AnnotEventCallback callback) {
        deleteAnnot(annot, addUndo, callback);
    }

    /**
     * True only when the point lies inside the rectangle that getBounds returns for the
     * annotation.
     */
    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {
        if (getBounds(annot).contains(point.x, point.y))
            return true;

        return false;
    }

    @Override
    public boolean onPageTouch(DocumentView docView, MotionEvent motionEvent, int motionType, PointF point) {
        // Touches outside any annotation are not consumed.
        return false;
    }


    /**
     * Handles only motion type 100 and returns true for it, false otherwise. Touching the selected
     * annotation keeps it selected, unless the touch is on another page or misses the hit test,
     * which deselects it. Touching another annotation selects it, or selects its group parent when
     * it has a non-empty replyTo with reply type "group".
     */
    @Override
    public boolean onAnnotTouch(PageView pageView, MotionEvent motionEvent, int motionType, PointF point,
            DM_Annot annot) {
        DM_Document document = AppInstance.getInstance().getReader().getRenderer().getDocument();
        // The point is copied before conversion to PDF coordinates, so the caller's point stays in
        // view coordinates.
        PointF docPoint = new PointF(point.x, point.y);
        pageView.pageViewPointToPdf(docPoint);
        boolean result = false;

        switch (motionType) {
            case 100:
                if (annot == document.getCurrentAnnot()) {
                    if (pageView.getPageIndex() != annot.getPage().getPageIndex() || !hitTest(annot, docPoint))
                        document.setCurrentAnnot(null, true);
                } else {
                    if (null != annot.getReplyTo() && null != annot.getReplyType()
                            && !annot.getReplyTo().equals("") && annot.getReplyType().equals("group")) {
                        // The parent is looked up on the same page by the name held in replyTo.
                        document.setCurrentAnnot(annot.getPage().getAnnot(annot.getReplyTo()), true);
                        result = true;
                        break;

                    }
                    document.setCurrentAnnot(annot, true);
                }
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Runs on every document draw while one of this handler's annotations is selected. It keeps
     * the menu panel anchored to the annotation's box in view coordinates, and the colour bar too
     * while propertyDirty is set.
     */
    @Override
    public void onDraw(DocumentView docView, Canvas canvas) {
        DM_Document document = AppInstance.getInstance().getReader().getRenderer().getDocument();
        DM_Annot annot = document.getCurrentAnnot();
        if (annot == null || annot.getAnnotHandler() != this) {
            return;
        }
        rectBuffer.set(annot.getBBox().toRectF());

        PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
        if (pageView == null) {
            return;
        }
        pageView.pdfRectToPageView(rectBuffer);
        docView.isRectVisible(pageView.getPageIndex(), rectBuffer);

        if (propertyDirty) {
            propertyBar.update(rectBuffer);
        }
        menuPanel.updateAnchorRect(rectBuffer);
    }

    /**
     * Draws the selection only for pendingAnnot on this page: first a dashed frame around the box
     * grown by inset, then a strike line for each rectangle that intersects the canvas clip.
     */
    @Override
    public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
        if (annot == null || annot.getPage().getPageIndex() != pageView.getPageIndex() || pendingAnnot != annot) {
            return;
        }

        RectF pageRectF = annot.getBBox().toRectF();

        pageView.pdfRectToPageView(pageRectF);
        Rect pageRect = inflateRect(pageRectF, inset);

        canvas.save();
        canvas.drawRect(pageRect, strokePaint);
        canvas.restore();

        Rect rectClip = canvas.getClipBounds();
        // Rectangle i is paired with quad i, and rectangles beyond the quad count get no line. The
        // index advances for every rectangle, visible or not, so the pairing holds.
        ArrayList<RectF> rectFs=((STO_Annot) pendingAnnot).getRectFs();
        ArrayList<QuadPoint> quadPoints=((STO_Annot) pendingAnnot).getQuadPoints();
        int i = 0;
        for (RectF rectF : rectFs) {
            rectBuffer.set(rectF);
            pageView.pdfRectToPageView(rectBuffer);
            rectBuffer.round(clipRect);
            // intersect overwrites clipRect with the overlap; this is harmless because clipRect is
            // recomputed for each rectangle.
            if (clipRect.intersect(rectClip) && i< quadPoints.size()) {
                QuadPoint point = quadPoints.get(i);
                float lineEdge = point.point1.y;
                float lineEdge2 = point.point3.y;
                TextMarkupDrawer.setupLinePaint(AppInstance.getInstance().getReader().getRenderer(), pageView, linePaint, lineEdge, lineEdge2);
                // the strike line runs through the middle of the quad
                startPoint.set((point.point1.x + point.point3.x) / 2, (point.point1.y + point.point3.y) / 2);
                // For example, point1 at (100, 700) and point3 at (100, 680) give a start of (100,
                // 690); point2 and point4 give the end point the same way.
                endPoint.set((point.point2.x + point.point4.x) /2, (point.point2.y + point.point4.y) /2);
                pageView.pdfPointToPageView(startPoint);
                pageView.pdfPointToPageView(endPoint);
                canvas.save();
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);
                canvas.restore();
            }
            i++;
        }
    }

    void setPropertyBarListener(PropertyListener propertyBarListener) {
        this.propertyBarListener = propertyBarListener;
    }

    /**
     * Consumes the back key only while this handler is current, and deselects the annotation.
     */
    public boolean handleBackKey(int keycode, KeyEvent event) {
        ReadController docView=AppInstance.getInstance().getReader();
        if (docView.getAnnotManager().getCurrentHandler() == this && keycode == KeyEvent.KEYCODE_BACK) {
            docView.getRenderer().getDocument().setCurrentAnnot(null, true);
            return true;
        }
        return false;
    }

    /**
     * A stored value of 0 is treated as unset and falls back to the first palette colour.
     */
    public int loadCustomColor() {
        int color = AnnotUtil.getAnnotInt("Strikeout", "CUSTOMCOLOR");
        return color == 0 ? ColorBar.COLORS[0] : color;
    }

    /**
     * Accepts every annotation given to it.
     */
    @Override
    public boolean canHandle(DM_Annot annot) {
        return true;
    }

    // menu ids as handled by StrikeOutMenuListener
    public void buildMenuItems(DM_Annot annot) {
        DM_Document document = AppInstance.getInstance().getReader().getRenderer().getDocument();
        // The list is rebuilt each time. Copy (1) is added when copying is allowed. Then comes
        // comments (3) alone when annotations cannot be added, comments and reply (4) for another
        // author's annotation in a shared review file, or otherwise properties (6), comments,
        // reply and delete (2), in that order.
        menuIds.clear();
        if (AppInstance.getInstance().getReader().getRenderer().getDocument().canCopy()) {
            menuIds.add(1);
        }

        if (!document.canAddAnnot()) {
            menuIds.add(3);
        } else if (document.isShareReviewFile() && CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getRenderer().getDocument(), annot)) {
            menuIds.add(3);
            menuIds.add(4);
        } else {
            menuIds.add(6);
            menuIds.add(3);
            menuIds.add(4);
            menuIds.add(2);
        }
    }
}
