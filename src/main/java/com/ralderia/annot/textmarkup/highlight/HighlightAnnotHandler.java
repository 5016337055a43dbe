/*
 * Drives selection and in-place editing of highlight annotations. setAnnotEditing snapshots the
 * annot's color, opacity and contents, prepares the frame and fill paints, builds the popup menu
 * and anchors it. changeColor and changeOpacity then alter the annot live and mark it dirty while
 * drawAnnot paints the selection. When the selection ends, refreshAnnot either commits through
 * applyAnnotChange, which posts a modify event carrying an undo item, or writes the snapshot back.
 * Deletion posts a delete event whose callback removes the annot and records undo.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.annot.textmarkup.TextMarkupAnnot;

import java.util.ArrayList;

public class HighlightAnnotHandler implements AnnotHandler {
    /**
     * rgb, opacity and combinedColor hold the last values set by changeColor or changeOpacity;
     * refreshAnnot commits rgb and opacity when editing ends.
     */
    private int rgb;
    private int opacity;
    
    private int combinedColor;
    
    /**
     * True while the color bar opened from the menu is showing; onDraw then keeps it anchored and
     * refreshAnnot dismisses it.
     */
    boolean customColorActive;
    
    /**
     * The only annot that drawAnnot paints; cleared by refreshAnnot or by the delete callback.
     */
    DM_Annot editingAnnot;
    /**
     * Scratch rectangles reused by onDraw and drawAnnot so nothing is allocated on each frame.
     */
    private Rect tempRect = new Rect();
    private RectF tempRectF = new RectF();
    
    /**
     * Extra pixels added around the bounding box for the dashed frame and for invalidation.
     */
    private int outset;
    
    private HighlightAnnotController toolHandler;
    /**
     * Values the annot had when editing or a property change began; they become the undo side of
     * the modify undo item and the restore values in refreshAnnot.
     */
    private int undoColor;
    private int undoOpacity;
    
    private String undoContents;
    
    /**
     * Set once changeColor or changeOpacity has changed the annot during the current edit.
     */
    private boolean dirty;
    
    PropertyListener propertyBarListener;
    ColorBar propertyBar;
    
    /**
     * Palette buffer filled by the toolbar listener, with the saved custom color placed in slot 0.
     */
    int[] colorChoices;
    
    Context context;
    private int strokeWidth;
    
    private Paint borderPaint;
    private Paint blendPaint;

    /**
     * Popup menu shown over the selected annot; its entries come from menuItems.
     */
    PropertyBar colorPicker;
    private ArrayList<Integer> menuItems;

    public HighlightAnnotHandler() {
        outset = AppResource.getDimensionPixelSize("annot_highlisht_paintbox_outset", AppResource.getResourceId(AppResource.R2.dimen, "annot_highlisht_paintbox_outset",
                R.dimen.annot_highlisht_paintbox_outset));
        colorChoices = new int[ColorBar.DEFAULT_COLORS.length];
        context = AppInstance.getInstance().getContext();
        strokeWidth = AnnotUtil.getDefaultItemCount();
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AnnotUtil.getDefaultOpacity());
        borderPaint.setPathEffect(AnnotUtil.createDashPathEffect());
        
        blendPaint = new Paint();
        blendPaint.setAntiAlias(true);
        // MULTIPLY blending lets the page content show through the filled rectangles instead of
        // being covered.
        blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        
        // The menu bar comes from the reader controller and is reused for every selection.
        colorPicker = AppInstance.getInstance().getReader().getController().getPropertyBar();
        menuItems = new ArrayList<Integer>();
    }
    
    /**
     * Returns an opaque color that looks like the given color laid over white at the given
     * opacity. Red and blue are swapped first, then each channel c becomes c*f + 255*(1-f) with f
     * = opacity/255. Example: opacity 128 gives f of about 0.502 and a white share of 127, so a
     * channel of 0 becomes 127 and 255 stays 255. Opacity 255 returns the swapped color and
     * opacity 0 returns white.
     */
    private int applyOpacity(int color, int opacity) {
        int r, g, b;
        
        color = CommonUtil.swapRedBlue(color) | 0xFF000000;
        
        r = (color & 0x00FF0000) >> 16;
        g = (color & 0x0000FF00) >> 8;
        b = color & 0x000000FF;
        
        float factor = (float)opacity / 255.0f;
        float backColor = 255.0f * (1 - factor);
        r = (int) (r * factor + backColor);
        g = (int) (g * factor + backColor);
        b = (int) (b * factor + backColor);
        
        // Each channel is ORed into its own byte under a mask that keeps the bytes above it, so
        // the alpha byte stays 0xFF.
        int rgb = 0xFF000000;
        rgb = rgb & 0xFF000000 | r << 16;
        rgb = rgb & 0xFFFF0000 | g << 8;
        rgb = rgb & 0xFFFFFF00 | b << 0;
        
        return rgb;
    }
    
    /**
     * Rounds the float rectangle outward to whole pixels and grows it by n on every side. Example:
     * (10.2, 5.7, 20.1, 30.0) with n = 2 becomes (10, 5, 21, 30) and then (8, 3, 23, 32).
     */
    private Rect inflateRect(RectF rect, int n) {
        Rect rectI = new Rect();
        rect.roundOut(rectI);
        rectI.inset(-n, -n);
        return rectI;
    }
    
    /**
     * Writes the new color and opacity into the annot at once, then posts a modify event. Its undo
     * item pairs these redo values with the undo snapshot held in the fields.
     * HighlightModifyCallback finishes the change and forwards the result to callback. Without a
     * page, callback is told of failure and the annot is left unchanged.
     */
    private void applyAnnotChange(final DM_Annot annot, final int redoColor, final int redoOpacity,
             String modifiedDate, boolean addUndo, final AnnotEventCallback callback) {
        DM_Page page = annot.getPage();
        
        if (page == null) {
            if (callback != null)
                callback.onResult(null, false, null);
            return;
        }
        
        annot.setColor(redoColor);
        annot.setOpacity(redoOpacity);
        
        // A null date means a fresh change, so the current time is stamped; a given date is kept
        // as it is.
        if (modifiedDate == null)
            annot.setModifiedDate(CommonUtil.nowPdfDate());
        else
            annot.setModifiedDate(modifiedDate);
        
        HLT_ModifyUndoItem undoItem = new HLT_ModifyUndoItem();
        undoItem.setCurrentValue(annot);
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = page.getPageIndex();
        undoItem.mRedoColor = redoColor;
        undoItem.mRedoOpacity = redoOpacity;
        // Redo contents are read from the annot, which modifyAnnotProperties has already updated
        // before calling here.
        undoItem.mRedoContents = annot.getContents();
        undoItem.mUndoColor = undoColor;
        undoItem.mUndoOpacity = undoOpacity;
        undoItem.mUndoContents = undoContents;
        
        HLT_ModifyEvent modifyEvent = new HLT_ModifyEvent(undoItem);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2,
                "Highlight", modifyEvent, new HighlightModifyCallback(this, annot, addUndo, undoItem, callback));
    }
    
    /**
     * A stored 0 is read as unset and falls back to the first default palette color.
     */
    final int getSavedColor() {
        int i = AnnotUtil.getAnnotInt("Highlight", "CUSTOMCOLOR");
        return i == 0 ? ColorBar.DEFAULT_COLORS[0] : i;
    }
    
    /**
     * Deselects the annot first if it is the current one, then posts a delete event.
     * HighlightDeleteCallback removes the annot, records undo when addUndo is set and reports to
     * callback. The annot must be an HLT_Annot, because its rectangle list is copied into the undo
     * item.
     */
    public final void deleteAnnot(final DM_Annot annot, boolean addUndo, final AnnotEventCallback callback) {
        DM_Annot currentAnnot = AppInstance.getInstance().getReader().getDocumentView().getDocument().getCurrentAnnot();
        if (annot == currentAnnot)
            AppInstance.getInstance().getReader().getDocumentView().getDocument().setCurrentAnnot(null, false);
        
        DM_Page page = annot.getPage();
        
        // An annot without a page cannot be deleted; callback receives failure with a null event
        // and a null page.
        if (page == null) {
            if (callback != null)
                callback.onResult(null, false, null);
            return;
        }
        
        HLT_DeleteUndoItem undoItem = new HLT_DeleteUndoItem();
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = page.getPageIndex();
        undoItem.setRectFs(((HLT_Annot)annot).getRectFs());
        
        HLT_DeleteEvent deleteEvent = new HLT_DeleteEvent(undoItem);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2,
                "Highlight", deleteEvent, new HighlightDeleteCallback(this, annot, addUndo, undoItem, callback));
    }
    
    /**
     * Invalidates the annot's view area grown by strokeWidth and then by outset, so the dashed
     * frame is repainted too; does nothing when the page has no view.
     */
    private void refreshAnnotRect(DM_Annot annot) {
        PageView pageView = AppInstance.getInstance().getReader().getDocumentView().getPageView(annot.getPage().getPageIndex());
        if (pageView != null) {
            RectF rectF = annot.getBBox().toRectF();
            pageView.convertToViewRect(rectF);
            Rect rect = inflateRect(rectF, strokeWidth);
            rect.inset(-outset, -outset);
            pageView.invalidate(rect);
        }
    }

    @Override
    public int getSortOrder(int pageIndex, AppParams docx, AppParams docy) {
        // The order is constant, whatever the page or position.
        return 1;
    }

    @Override
    public String getType() {
        return "Highlight";
    }
    
    /**
     * The color passes through swapRedBlue and is cut to 24 bits, then the annot's current opacity
     * goes into the top byte. Example: opacity 0x80 gives combinedColor = rgb | 0x80000000. Only
     * when that differs from the stored color is the annot changed, marked dirty and repainted.
     */
    public void changeColor(int color) {
        DM_Annot annot = AppInstance.getInstance().getReader().getDocumentView().getDocument().getCurrentAnnot();
        if (annot != null) {
            rgb = CommonUtil.swapRedBlue(color) & 0x00FFFFFF;
            opacity = annot.getOpacity();
            combinedColor = rgb | opacity << 24;
            if (annot.getColor() != combinedColor) {
                dirty = true;
                annot.setColor(combinedColor);
                annot.setOpacity(opacity);
                borderPaint.setColor(CommonUtil.swapRedBlue(combinedColor) | 0xFF000000);
                blendPaint.setColor(applyOpacity(combinedColor, opacity));
                
                refreshAnnotRect(annot);
            }
        }
    }

    @Override
    public void addAnnotFromProperties(int type, AnnotProperties properties, boolean addUndo, AnnotEventCallback callback) {
        // Creation is left to the tool controller; properties that are not a TextMarkupAnnot are
        // flagged as external first. Without a controller, callback reports failure.
        if (toolHandler != null) {
            if (!(properties instanceof TextMarkupAnnot)) {
                toolHandler.setExternalProperties(true);
            }
            toolHandler.addAnnot(type, addUndo, properties, callback);
        } else if (callback != null) {
            callback.onResult(null, false, null);
        }
    }

    public void setToolHandler(HighlightAnnotController toolHandler) {
        this.toolHandler = toolHandler;
    }

    @Override
    public void modifyAnnotProperties(DM_Annot annot, AnnotProperties properties,
            boolean addUndo, AnnotEventCallback callback) {
        if (properties == null) {
            if (callback != null)
                callback.onResult(null, false, null);
            return;
        }
        
        // The snapshot is taken before contents and author change, so the modify undo item can
        // restore them.
        undoColor = annot.getColor();
        undoOpacity = annot.getOpacity();
        undoContents = annot.getContents();
        annot.setContents(properties.getContents());
        annot.setAuthor(properties.getAuthor());

        // Only the annot being edited gets new frame and fill paints, so drawAnnot shows the new
        // color right away.
        if (editingAnnot == annot) {
            borderPaint.setColor(CommonUtil.swapRedBlue(properties.getColor()) | 0xFF000000);
            blendPaint.setColor(applyOpacity(properties.getColor(), properties.getOpacity()));
        }
        
        applyAnnotChange(annot, properties.getColor(), properties.getOpacity(),
                properties.getModifiedDate(), addUndo, callback);
    }

    @Override
    public void setAnnotEditing(DM_Annot annot, boolean reRender) {
        // Snapshot kept as the undo side in case refreshAnnot later commits the edit.
        undoColor = annot.getColor();
        undoOpacity = annot.getOpacity();
        undoContents = annot.getContents();
        borderPaint.setColor(CommonUtil.swapRedBlue(annot.getColor()) | 0xFF000000);
        blendPaint.setColor(applyOpacity(annot.getColor(), annot.getOpacity()));
        
        // menu item ids: 1 copy text, 2 delete, 3 comments, 4 reply, 6 color
        menuItems.clear();
        // Copy is offered only when the document allows it. Without add permission only comments
        // follows. When CommonUtil.isForeignAuthor holds, comments and reply follow; otherwise
        // color, comments, reply and delete follow.
        if (AppInstance.getInstance().getReader().getDocumentView().getDocument().canCopy())
            menuItems.add(1);
        
        // The color bar is fetched here because the toolbar listener and refreshAnnot use it
        // later; its custom entry is hidden.
        propertyBar = AppInstance.getInstance().getReader().getController().getColorBar();
        propertyBar.setShowCustom(false);
    
        if (!AppInstance.getInstance().getReader().getDocumentView().getDocument().canAddAnnot()) {
            menuItems.add(3);
        } else {
            if (CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getDocumentView().getDocument(), annot)) {
                menuItems.add(3);
                menuItems.add(4);
            } else {
                menuItems.add(6);
                menuItems.add(3);
                menuItems.add(4);
                menuItems.add(2);
            }
        }
    
        colorPicker.setMenuItems(menuItems);
        colorPicker.setActionListener(new HighlightToolbarListener(this, annot));
    
        RectF rectF = annot.getBBox().toRectF();
        PageView pageView = AppInstance.getInstance().getReader().getDocumentView().getPageView(annot.getPage().getPageIndex());
        // With a page view, the region is refreshed and HighlightShowCallback runs afterwards;
        // without one, editingAnnot is set directly.
        if (pageView != null) {
            pageView.convertToViewRect(rectF);
    
            Rect rect = inflateRect(rectF, 0);
    
            AppInstance.getInstance().getReader().getDocumentView().isRectVisible(pageView.getPageIndex(), rectF);
            pageView.refresh(rect, reRender, false, new HighlightShowCallback(this, annot));
        } else
            editingAnnot = annot;
    
        // The anchor is in view coordinates when a page view exists, and otherwise still in page
        // coordinates.
        colorPicker.setAnchorRect(rectF);
    }

    public void removeAnnot(DM_Annot annot, boolean addUndo, final AnnotEventCallback callback) {
        deleteAnnot(annot, addUndo, callback);
    }

    @Override
    public void onDraw(DocumentView docView, Canvas canvas) {
        DM_Annot currentAnnot = AppInstance.getInstance().getReader().getDocumentView().getDocument().getCurrentAnnot();
        
        // Runs on every document draw so the menu bar, and the color bar while it is open, follow
        // the annot as the view scrolls or zooms. It acts only when the current annot belongs to
        // this handler and is being edited.
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
            PageView pageView = docView.getPageView(currentAnnot.getPage().getPageIndex());
            if (pageView != null && editingAnnot != null) {
                tempRectF.set(editingAnnot.getBBox().toRectF());
                pageView.convertToViewRect(tempRectF);
                
                AppInstance.getInstance().getReader().getDocumentView().isRectVisible(pageView.getPageIndex(), tempRectF);
                
                if (customColorActive) {
                    propertyBar.updateRect(tempRectF);
                }
                colorPicker.updateAnchorRect(tempRectF);
            }
        }
    }

    @Override
    public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
        if (pageView == null || annot == null)
            return;
        
        if (pageView.getPageIndex() != annot.getPage().getPageIndex())
            return;
        
        // Only editingAnnot on its own page is drawn: a dashed frame around the bounding box grown
        // by outset, then each text rectangle filled with the multiply paint.
        if (editingAnnot != annot)
            return;
        
        DM_RectF bBox = annot.getBBox();
        tempRectF.set(bBox.left, bBox.top, bBox.right, bBox.bottom);
        pageView.convertToViewRect(tempRectF);
        
        tempRectF.roundOut(tempRect);
        tempRect.inset(-outset, -outset);
        
        canvas.save();
        
        canvas.drawRect(tempRect, borderPaint);
        
        // intersect shrinks tempRect to the clip in place and returns false when there is no
        // overlap, so off-screen rectangles are skipped.
        Rect clip = canvas.getClipBounds();
        for (RectF rectBBox : ((HLT_Annot)editingAnnot).getRectFs()) {
            tempRectF.set(rectBBox);
            
            pageView.convertToViewRect(tempRectF);
            // round, not roundOut, snaps each edge to the nearest pixel.
            tempRectF.round(tempRect);
            
            if (tempRect.intersect(clip))
                canvas.drawRect(tempRect, blendPaint);
        }
        
        canvas.restore();
    }
    
    void setPropertyBarListener(PropertyListener listener) {
        propertyBarListener = listener;
    }

    @Override
    public boolean canHandle(DM_Annot annot) {
        // Every annot routed to this handler is accepted.
        return true;
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {
        // Hit test against the bounding box only, in whatever coordinates the caller supplies for
        // point.
        return annot.getBBox().contains(point.x, point.y);
    }

    @Override
    public boolean onPageTouch(DocumentView docView, MotionEvent evt, int action, PointF point) {
        return false;
    }

    @Override
    public boolean onAnnotTouch(PageView pageView, MotionEvent evt, int action, PointF point, DM_Annot annot) {
        // Only action 100 is handled. Tapping the current annot deselects it when the touch is on
        // another page or misses hitTest, and tapping any other annot selects it. Every other
        // action returns false.
        switch (action) {
        case 100:
            DM_Annot currentAnnot = AppInstance.getInstance().getReader().getDocumentView().getDocument().getCurrentAnnot();
            if (annot == currentAnnot) {
                if (pageView.getPageIndex() != annot.getPage().getPageIndex() ||
                        !hitTest(annot, point))
                    AppInstance.getInstance().getReader().getDocumentView().getDocument().setCurrentAnnot(null, true);
            } else
                AppInstance.getInstance().getReader().getDocumentView().getDocument().setCurrentAnnot(annot, true);
            return true;
        }
        return false;
    }

    @Override
    public DM_RectF getBoundingBox(DM_Annot annot) {
        return annot.getBBox();
    }
    
    /**
     * Keeps the annot's 24-bit color and puts newOpacity in the top byte. Example: 0x80FF0000 with
     * newOpacity 0x40 gives 0x40FF0000. The change is applied only when the opacity really
     * differs.
     */
    public void changeOpacity(int newOpacity) {
        Logger.log("hltdebug", "Opacity: " + newOpacity);
        DM_Annot annot = AppInstance.getInstance().getReader().getDocumentView().getDocument().getCurrentAnnot();
        if (annot != null) {
            rgb = annot.getColor() & 0x00FFFFFF;
            opacity = newOpacity;
            combinedColor = rgb | opacity << 24;
            if (annot.getOpacity() != opacity) {
                dirty = true;
                annot.setColor(combinedColor);
                annot.setOpacity(opacity);
                this.borderPaint.setColor(CommonUtil.swapRedBlue(combinedColor) | 0xFF000000);
                blendPaint.setColor(applyOpacity(combinedColor, opacity));
                refreshAnnotRect(annot);
            }
        }
    }

    @Override
    public void refreshAnnot(DM_Annot annot, boolean reRender) {
        // Ends editing: closes the menu and any open color bar and drops the color bar reference,
        // which stays null until the next setAnnotEditing.
        colorPicker.dismiss();
        menuItems.clear();
        if (customColorActive) {
            customColorActive = false;
            propertyBar.dismiss();
        }
        propertyBar = null;
        
        DM_Page page = annot.getPage();
        // On an expired page only editingAnnot is cleared; nothing is committed or restored.
        if (page.isExpiried()) {
            editingAnnot = null;
            return;
        }
        
        // With re-render, a dirty edit that differs from the snapshot is committed with addUndo
        // true; without re-render, the snapshot color and opacity are written back.
        if (dirty && reRender) {
            if (undoColor != combinedColor || undoOpacity != opacity)
                applyAnnotChange(annot, rgb, opacity, null, true, null);
        } else if (dirty) {
            annot.setColor(undoColor);
            annot.setOpacity(undoOpacity);
        }
        dirty = false;
        
        // On this path editingAnnot stays set here while a page view refresh is started, and it is
        // cleared directly when there is no page view or no re-rendering.
        if (reRender) {
            PageView pageView = AppInstance.getInstance().getReader().getDocumentView().getPageView(page.getPageIndex());
            if (pageView != null) {
                RectF rectF = annot.getBBox().toRectF();
    
                pageView.convertToViewRect(rectF);
    
                // The rounded bounds are grown by 2 pixels, and HighlightHideCallback runs once
                // the refresh is done.
                Rect rect = inflateRect(rectF, 2);
    
                pageView.refresh(rect, true, false, new HighlightHideCallback(this));
            } else
                editingAnnot = null;
            return;
        }
        editingAnnot = null;
    }
}
