/*
 * Handles callout free-text annotations, each a text box with a leader line that runs from a
 * starting point through a knee point to an ending point. setAnnotEditing starts a selection
 * session: it saves the annotation's fields in the last* fields and opens the property bar.
 * onAnnotTouch turns touch events into a drag mode and keeps touchDownPt and touchCurrentPt up to
 * date. drawAnnot and onDraw preview the drag from the difference between those two points, and
 * the up event stores the result through modifyAnnotFields. Add, modify and delete operations are
 * packed into undo items and sent to the document through handleJniEvent with a callback object.
 * refreshAnnot ends the session by either writing the saved values back or storing the final
 * state.
 */
package com.ralderia.annot.ft.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralderia.annot.ft.common.AnnotGeometry;
import com.ralderia.annot.ft.common.TextComposer;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyListener;

import java.util.ArrayList;

public class FreeTextCalloutHandler implements AnnotHandler {
	
    /**
     * Set by applyAnnotChange whenever it writes fields onto the annotation. refreshAnnot reads it
     * to choose between restoring the saved values and committing, then clears it.
     */
    boolean modified;
    
    /**
     * True from a handled ACTION_DOWN until the next ACTION_UP or ACTION_CANCEL; move and up
     * events do nothing without it.
     */
    private boolean touchActive = false;
    
    private boolean skipRefresh = false;
    
    /**
     * When set, drawAnnot places the text cursor one position past the hidden edit field's
     * selection end.
     */
    boolean useSelectionEnd = false;
    /**
     * Lines of the saved text as laid out by setAnnotEditing; modifyAnnotFields stores them as the
     * undo item's previous composed text.
     */
    private ArrayList<String> lastComposedText = new ArrayList<String>();
    
    /**
     * Tap position inside the text box while editing, converted with toPagePoint. drawAnnot passes
     * it to the composer as an offset only when it is not (0,0). ACTION_CANCEL and the end of
     * editing reset it to zero.
     */
    PointF pendingOffset = new PointF(0, 0);
    
    /**
     * Bounding box in view space, captured at ACTION_DOWN. During a resize, an axis stops
     * following the finger once the new text box no longer overlaps this box on that axis.
     */
    private RectF touchBBox = new RectF();
    
    /**
     * Anchor rectangle for the property bars, recomputed in onDraw from the text box and the
     * current drag offset.
     */
    RectF drawRect = new RectF();
    
    // Handle under the touch-down point: 0-7 text box handles, 8 starting point, 9 knee point,
    // 11 move-whole-annot handle, 12 text box itself
    private int hitPosition = -1;
    
    // 0 move text box, 1 resize text box, 2 move starting point, 3 move knee point, 4 move whole annot
    private int dragMode = -1;
    
    /**
     * Shared access to the renderer, the document and the UI controller, read once when the
     * handler is created.
     */
    ReadController readerController = AppInstance.getInstance().getReader();
    
    /**
     * Context used to create the hidden edit field.
     */
    private Context context = AppInstance.getInstance().getContext();
    AppInstance app = AppInstance.getInstance();
    
    private int lastState = -1;
    
    /**
     * Values saved from the annotation in setAnnotEditing. The points are copies; the boxes are
     * the objects returned by the getters. refreshAnnot compares against these values and restores
     * from them, and modifyAnnotFields records them as each undo item's previous values.
     */
    private DM_PointF lastStartingPt;
    private DM_PointF lastKneePt;
    private DM_PointF lastEndingPt;
    private DM_RectF lastTextBBox;
    private int lastBorderType;
    
    private int lastTextColor;
    private int lastOpacity;
    private DM_RectF lastBBox;
    private String lastFont;
    private float lastFontSize;
    private String lastContents;
    
    /**
     * Where the current drag began and the last accepted finger position, both in view space.
     * drawAnnot and onDraw preview the drag as the difference between the two; both return to
     * (0,0) when a drag ends or is rejected.
     */
    private PointF touchDownPt = new PointF();
    private PointF touchCurrentPt = new PointF(); 
    /**
     * Red stroke for the leader line and the border; its width and dash effect are set on each
     * draw.
     */
    private Paint strokePaint = new Paint();
    /**
     * Paint for the handle circles, which drawAnnot fills white and then outlines red.
     */
    private Paint fillPaint;
    
    /**
     * Extra invalidation margin, set to 20 dp in page units by setAnnotEditing; it is 0 until the
     * first selection.
     */
    float margin;
    /**
     * Added to the invalidation insets alongside margin; its value comes from
     * AnnotUtil.getDefaultItemCount() in the constructor.
     */
    int padding;
    /**
     * Lower limits on the resized text box during ACTION_MOVE. minHeight is also the box height
     * used when typed text is stored. refreshAnnot resets both to 0 when editing ends.
     */
    float minWidth;
    float minHeight;
    /**
     * Hidden 1x1 edit field holding the text being typed. Its selection end places the drawn
     * cursor, and its text is compared with the annotation's contents to detect edits.
     */
    EditText editText;
    /**
     * Lays out, measures and draws the text. setAnnotEditing creates a new one for each session,
     * and the modify and delete paths create one only if it is missing. addAnnotFromProperties
     * uses its own composer instead.
     */
    TextComposer textComposer;
    
    PropertyBar propertyBar;
    /**
     * Editor for color, opacity and font, filled by refreshPropertyBar and dismissed while a drag
     * moves.
     */
    private ColorBar propertyBarEditor;
    /**
     * Menu entries built by buildPropertyItems, cleared and rebuilt on each showPropertyBar.
     */
    private ArrayList<Integer> propertyItems;
    /**
     * While true, a finished drag sets pendingRefresh instead of moving the menu bar, and a drag
     * in progress dismisses the color bar.
     */
    private boolean inPropertyBar;
    private boolean pendingRefresh;
    
    /**
     * The only annotation drawAnnot paints. setAnnotEditing sets it directly when the page has no
     * view, and the editing teardown in refreshAnnot clears it.
     */
    DM_Annot pendingAnnot;
    /**
     * True while text is being typed. In that state the onDraw anchor update, the handle circles,
     * drags started inside the box and all move events are skipped.
     */
    boolean editing;
    
    /**
     * Listener that refreshPropertyBar passes to the color bar.
     */
    private PropertyListener propertyBarHost;

    /**
     * Sets up both paints, takes the property bar and color bar from the reader's controller, and
     * keeps the listener for the color bar. The field initialisers run before this body and
     * already read the reader and context from AppInstance, so those must be available when the
     * handler is built.
     */
    public FreeTextCalloutHandler(PropertyListener eventHandler) {
        strokePaint.setAntiAlias( true );
        strokePaint.setStyle( Paint.Style.STROKE );
        fillPaint = new Paint();
        fillPaint.setAntiAlias( true );
        fillPaint.setStyle( Paint.Style.FILL_AND_STROKE );
        fillPaint.setStrokeWidth( AnnotUtil.getDefaultOpacity() );
        propertyItems = new ArrayList<Integer>();
        padding = AnnotUtil.getDefaultItemCount();
        this.propertyBar = readerController.getController().getPropertyBar();
        this.propertyBarEditor = readerController.getController().getColorBar();
        pendingAnnot = null;
        propertyBarHost = eventHandler;
    }
    
    /**
     * Turns outside property data into one modify undo item. The new values come from annotData
     * through setCurrentValue; the previous values come from the annotation as it is now. Old and
     * new contents are both laid out with the new font to fill the two composed-text lists. Unless
     * the new contents are a single space, the text box is fitted to the composed lines and the
     * bounding box is recomputed around it and the three leader points. Apart from the author, no
     * field of the annotation is written here.
     */
    private void modifyAnnotWithUndo(DM_Annot currentAnnot, CalloutAnnotData annotData, boolean addUndo, AnnotEventCallback insertCb) 
    {
        CO_Annot annot = (CO_Annot)currentAnnot;
        // If the annotation's page has no view, the current page's view is used for layout
        // instead.
        PageView pageView = readerController.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
        if (pageView == null) 
        {
            int pageIndex = readerController.getRenderer().getCurrentPage();            
            pageView = readerController.getRenderer().getPageView(pageIndex);
        }
        
        CO_ModifyUndoItem undoItem = new CO_ModifyUndoItem();
        undoItem.mNM = currentAnnot.getNM();
        undoItem.setCurrentValue(annotData);

        // undo
        undoItem.mLastColor = currentAnnot.getColor();
        undoItem.mLastOpacity = currentAnnot.getOpacity();
        undoItem.mLastBBox = new DM_RectF(currentAnnot.getBBox());
        undoItem.mLastTextBBox = new DM_RectF(annot.getTextBBox());
        undoItem.mLastContent = currentAnnot.getContents();
        undoItem.mLastFont = annot.getFont();
        undoItem.mLastFontSize = annot.getFontSize();
        undoItem.mLastBorderType = annot.getBorderType();
        undoItem.mLastStartingPt = annot.getStartingPt();
        undoItem.mLastKneePt = annot.getStartingPt();
        undoItem.mLastKneePt = annot.getKneePt();
        undoItem.mLastEndingPt = annot.getEndingPt();
        
        // redo
        RectF textRect = undoItem.mTextBBox.toRectF();
        pageView.hitTestRect(textRect);
        if (textComposer == null)
            textComposer = new TextComposer();
        // The new contents are normalised before they are laid out and stored in the item.
        undoItem.mContents = TextComposer.normalizeText(undoItem.mContents);
        undoItem.mLastComposedText = textComposer.layoutText(pageView, textRect, annot.getContents(), undoItem.mFont,
                undoItem.mFontSize);
        undoItem.mComposedText = textComposer.layoutText(pageView, textRect, undoItem.mContents, undoItem.mFont,
                undoItem.mFontSize);
        undoItem.mTextLineCount = undoItem.mComposedText.size();
        
        annot.setAuthor(annotData.getAuthor());
        
        // Contents of exactly one space skip fitting, so the text box and bounding box from
        // annotData are stored as given.
        if (!undoItem.mContents.equals(" ")) {
            RectF fitRect = new RectF(textRect);
            textComposer.fitRect(pageView, undoItem.mFont, undoItem.mFontSize, fitRect, undoItem.mComposedText);
            pageView.toDocRect(fitRect);
            
            RectF annotRect = undoItem.mBBox.toRectF();
          
            // computeBounds writes into annotRect from the fitted box and the starting, knee and
            // ending points, so the bounding box follows the new text size.
            AnnotGeometry.computeBounds(annotRect, fitRect, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt);
            
            undoItem.mBBox = new DM_RectF(annotRect);
            undoItem.mTextBBox = new DM_RectF(fitRect);
        }
        
        // Argument order matters here. The literal true fills applyAnnotChange's addUndo slot, so
        // the event is sent, and this method's addUndo becomes its commit flag. The empty type
        // skips the local field writes.
        applyAnnotChange(pageView, annot, undoItem, true, addUndo, "", insertCb);
        
    }
    
    /**
     * Main path for edits made by this handler. The given values become the undo item's current
     * values, on top of a base taken from the annotation. The saved last* fields become its
     * previous values, so they always describe the state at selection, not the last intermediate
     * step. The text is laid out again; unless it is a single space, the box is fitted and the
     * bounding box recomputed. commit is passed in applyAnnotChange's addUndo slot. False only
     * updates the annotation and repaints; true also sends the modify event and notifies the page.
     */
    private void modifyAnnotFields(PageView pageView, DM_Annot annot, DM_RectF newAnnotRect, DM_RectF newTextRect,
            DM_PointF newStartingPoint, DM_PointF newKneePoint, DM_PointF newEndingPoint, int color, int opacity,
            String font, float fontSize, String highlight, int newBorderType, boolean commit) {
        CO_ModifyUndoItem undoItem = new CO_ModifyUndoItem();
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        
        undoItem.setCurrentValue(annot);
        
        undoItem.mNM = annot.getNM();
        
        // Every edit made through here replaces the author and modified date with the current user
        // and time.
        undoItem.mAuthor = AppInstance.getInstance().getSyncManager().getAuthorName();
        undoItem.mModifiedDate = CommonUtil.nowPdfDate();
        
        undoItem.mColor = color;
        undoItem.mOpacity = opacity;
        undoItem.mFont = font;
        undoItem.mFontSize = fontSize;
        undoItem.mContents = highlight;
        // The boxes and points are copied into new objects, so later in-place changes to the
        // caller's objects do not reach the undo item.
        undoItem.mBBox = new DM_RectF(newAnnotRect.left, newAnnotRect.top, newAnnotRect.right, newAnnotRect.bottom);
        undoItem.mTextBBox = new DM_RectF(newTextRect.left, newTextRect.top, newTextRect.right, newTextRect.bottom);
        undoItem.mStartingPt = new DM_PointF(newStartingPoint.x, newStartingPoint.y);
        undoItem.mKneePt = new DM_PointF(newKneePoint.x, newKneePoint.y);
        undoItem.mEndingPt = new DM_PointF(newEndingPoint.x, newEndingPoint.y);
        undoItem.mBorderType = newBorderType;
        
        // The composed lines use the new text, font and size, measured in view space.
        RectF textRect = undoItem.mTextBBox.toRectF();
        pageView.hitTestRect(textRect);
        if (textComposer == null)
            textComposer = new TextComposer();
        undoItem.mComposedText = textComposer.layoutText(pageView, textRect, highlight, undoItem.mFont, undoItem.mFontSize);
        
        undoItem.mTextLineCount = undoItem.mComposedText.size();
         
        if (!undoItem.mContents.equals(" ")) {
            RectF fitRect = new RectF(textRect);
            textComposer.fitRect(pageView, undoItem.mFont, undoItem.mFontSize, fitRect, undoItem.mComposedText);
            pageView.toDocRect(fitRect);
            RectF annotRect = undoItem.mBBox.toRectF();
            
            
            AnnotGeometry.computeBounds(annotRect, fitRect, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt);
            
            undoItem.mBBox = new DM_RectF(annotRect);
            undoItem.mTextBBox = new DM_RectF(fitRect);
        }
        
        // Previous values come from the saved values, not from the annotation, which may already
        // hold results of earlier drags in the same session.
        undoItem.mLastColor = lastTextColor;
        undoItem.mLastOpacity = lastOpacity;
        undoItem.mLastBBox = lastBBox;
        undoItem.mLastFont = lastFont;
        undoItem.mLastFontSize = lastFontSize;
        undoItem.mLastContent = lastContents;
        
        undoItem.mLastTextBBox = lastTextBBox;
        undoItem.mLastStartingPt = lastStartingPt;
        undoItem.mLastKneePt = lastKneePt;
        undoItem.mLastEndingPt = lastEndingPt;
        
        undoItem.mLastBorderType = lastBorderType;
        
        undoItem.mLastComposedText = lastComposedText;
        
        // The type is not empty, so applyAnnotChange writes the fields onto the annotation
        // whichever way commit is set.
        applyAnnotChange(pageView, (CO_Annot)annot, undoItem, commit, true, "FreeTextCallout", null);
    }


    /**
     * Fills the color bar from the selected callout. If the current annotation is not a callout,
     * the selection is cleared instead. The palette is a copy of the default colors with the first
     * slot replaced by the stored custom color. Keys 1, 2, 8 and 16 get color, opacity, font and
     * font size; their sum, 27, is the type flag.
     */
    private void refreshPropertyBar() 
    {
        CO_Annot annot = null;
        if (readerController.getRenderer().getDocument().getCurrentAnnot() instanceof CO_Annot) 
        {
            annot = (CO_Annot)readerController.getRenderer().getDocument().getCurrentAnnot();
        }
        
        if (annot == null)
        {
            readerController.getRenderer().getDocument().setCurrentAnnot(null, true);
        }
        else
        {
            int[] colors = new int[ColorBar.defaultColors.length];
            // Copying the array means replacing slot 0 leaves ColorBar.defaultColors untouched.
            System.arraycopy(ColorBar.defaultColors, 0, colors, 0, colors.length);
            colors[0] = AnnotUtil.getAnnotIntOrDefault("FreeTextCalloutModule", "CUSTOMCOLOR", ColorBar.defaultColors[0]);
            propertyBarEditor.setColors(colors);
            // Stored colors are red/blue swapped relative to the bar's value, and opacity is
            // stored as alpha but shown as a percentage. setColor and setOpacity apply the
            // opposite conversions.
            propertyBarEditor.setIntValue(1L, CommonUtil.swapRedBlue(annot.getColor()));
            propertyBarEditor.setIntValue(2L, CommonUtil.alphaToPercent(annot.getOpacity()));
            propertyBarEditor.setStringValue(8L, annot.getFont());
            propertyBarEditor.setFloatValue(16L, annot.getFontSize());
            propertyBarEditor.setEnabled(false);
            
            propertyBarEditor.setTypeFlag(getTypeFlag());
            
            propertyBarEditor.setListener(propertyBarHost);
        }

    }
    

    /**
     * Deletes a callout through an undoable event. When it is the selected annotation, the
     * selection is cleared with the second setCurrentAnnot argument false. The hidden edit field
     * is unfocused and removed from the root layout, and the composer's host callbacks are
     * removed. The delete undo item records style, boxes, points, contents and author, plus the
     * text laid out in view space. CalloutDeleteCallback receives the item, the annotation and the
     * caller's flags.
     */
    final void removeAnnot(DM_Annot annotToRemove, boolean addUndo, AnnotEventCallback eventCb) 
    {
        
        DM_Annot currentAnnot = readerController.getRenderer().getDocument().getCurrentAnnot();
        if (annotToRemove == currentAnnot)
        {
            readerController.getRenderer().getDocument().setCurrentAnnot(null, false);
            ClickGuard.clearFocus(editText);
            readerController.getController().getRootLayout().removeView(editText);
            textComposer.getHostView().removeCallbacks(textComposer.getHostView());
        }
        annotToRemove.getPage().retain();
        
        CO_DelUndoItem undoItem = new CO_DelUndoItem();
        undoItem.mPageIndex = annotToRemove.getPage().getPageIndex();
        undoItem.mNM = annotToRemove.getNM();

        undoItem.mBorderType = ((CO_Annot)annotToRemove).getBorderType();
        
        undoItem.mColor = ((CO_Annot)annotToRemove).getTextColor();
        undoItem.mOpacity = annotToRemove.getOpacity();
        undoItem.mBBox = annotToRemove.getBBox();
        undoItem.mAuthor = annotToRemove.getAuthor();
        undoItem.mContents = annotToRemove.getContents();
        undoItem.mFont = ((CO_Annot)annotToRemove).getFont();
        undoItem.mFontSize = ((CO_Annot)annotToRemove).getFontSize();
        // The modified date in the item is the deletion time, not the annotation's own date.
        undoItem.mModifiedDate = CommonUtil.nowPdfDate();
        
        undoItem.mStartingPt = ((CO_Annot)annotToRemove).getStartingPt();
        undoItem.mKneePt = ((CO_Annot)annotToRemove).getKneePt();
        undoItem.mEndingPt = ((CO_Annot)annotToRemove).getEndingPt();
        undoItem.mTextBBox = ((CO_Annot)annotToRemove).getTextBBox();
    
        RectF textRect = undoItem.mTextBBox.toRectF();
        // If the annotation's page has no view, the current page's view is used to lay out the
        // text.
        PageView pageView = readerController.getRenderer().getPageView(undoItem.mPageIndex);
        if (pageView == null) 
        {
            int pageIndex = readerController.getRenderer().getCurrentPage();            
            pageView = readerController.getRenderer().getPageView(pageIndex);
        }
        pageView.hitTestRect(textRect);
        if (textComposer == null)
            textComposer = new TextComposer();
        undoItem.mComposedText = textComposer.layoutText(pageView, textRect, undoItem.mContents, undoItem.mFont,
                undoItem.mFontSize);
        undoItem.mTextLineCount = undoItem.mComposedText.size();

        
        CO_DelAnnotEvent event = new CO_DelAnnotEvent(undoItem);
        event.mPageIndex = annotToRemove.getPage().getPageIndex();
        
        readerController.getRenderer().getDocument().handleJniEvent(2, "FreeTextCallout", event, new CalloutDeleteCallback(this, annotToRemove, addUndo, undoItem, eventCb));
    }

    
    /**
     * refreshPropertyBar passes this mask to the color bar. It equals 1+2+8+16, the keys filled
     * there.
     */
    private long getTypeFlag() 
    {
        // color, opacity, font and font size
        return 27L;
    }
    

    /**
     * Rebuilds the menu entries for this annotation and gives the property bar a listener bound to
     * it. The caller sets the anchor.
     */
    private void showPropertyBar(DM_Annot currentHighlightAnnot) 
    {
        buildPropertyItems(currentHighlightAnnot);
        
        propertyBar.setMenuItems(propertyItems);
        propertyBar.setActionListener(new CalloutPropertyBarListener(this, currentHighlightAnnot));
    }


    /**
     * The three entries are added only when the annotation is not by another author and the
     * document allows adding annotations; otherwise the list stays empty.
     */
    private void buildPropertyItems(DM_Annot currentAnnot) {
        propertyItems.clear();
        if( !CommonUtil.isForeignAuthor( readerController.getRenderer().getDocument(), currentAnnot ) )
        {
            if ( readerController.getRenderer().getDocument().canAddAnnot() )
            {
                propertyItems.add(5);
                propertyItems.add(6);
                propertyItems.add(2);
            }
        }
    }
    
    @Override
    public int getSortOrder(int type, AppParams annotOptions, AppParams typeOptions) {
        // Fixed order value, whatever parameters are passed.
        return 10;
    }
    
    @Override
    public String getType() {
        // Same type string that is passed with every event and compared in drawAnnot.
        return "FreeTextCallout";
    }


    /**
     * Applies a new font size to the selected callout, only if this handler owns it and the size
     * actually changes. The union of the old bounding box and the new text box is repainted, then
     * modifyAnnotFields stores the change without sending an event. It measures with the
     * textComposer that setAnnotEditing creates.
     */
    public void setFontSize(float fontSize) {
        DM_Annot currentAnnot = readerController.getRenderer().getDocument().getCurrentAnnot();
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
            if (fontSize != ((CO_Annot)currentAnnot).getFontSize()) {
                PageView pageView = readerController.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
                
                RectF annotRect = currentAnnot.getBBox().toRectF();
                pageView.hitTestRect(annotRect);
                
                RectF textRect = ((CO_Annot)currentAnnot).getTextBBox().toRectF();
                pageView.hitTestRect(textRect);
                // The box is widened on the right when it is narrower than the measured width. For
                // example, a box 40 wide with a measured width of 60 gets right = left + 60. A
                // wider box is kept.
                if (textRect.width() < textComposer.measureWidth(pageView, ((CO_Annot)currentAnnot).getFont(), fontSize)) {
                    textRect.set(textRect.left, textRect.top, textComposer.measureWidth(pageView, ((CO_Annot)currentAnnot).getFont(), fontSize) + textRect.left, textRect.bottom);
                }
                RectF initialRect = new RectF(textRect);
                
                annotRect.union(initialRect);
                annotRect.inset(-padding - margin, -padding - margin);
                pageView.invalidateRect( CommonUtil.toRect(annotRect) );
                
                // Only the text box is converted back. The bounding box passed on is the stored
                // one, which modifyAnnotFields recomputes unless the text is a single space.
                pageView.toDocRect(initialRect);
                modifyAnnotFields(pageView, currentAnnot, currentAnnot.getBBox(), CommonUtil.toDMRectF(initialRect), ((CO_Annot)currentAnnot).getStartingPt(), ((CO_Annot)currentAnnot).getKneePt(), ((CO_Annot)currentAnnot).getEndingPt(), ((CO_Annot)currentAnnot).getTextColor(), currentAnnot.getOpacity(), ((CO_Annot)currentAnnot).getFont(), fontSize, currentAnnot.getContents(), ((CO_Annot)currentAnnot).getBorderType(), false);
            }
        }
    }


    /**
     * Applies a color from the bar to the selected callout. The value is red/blue swapped before
     * it is compared and stored, and nothing happens when it already matches. Geometry passes
     * through unchanged and no event is sent.
     */
    public void setColor(int color) {
        DM_Annot currentAnnot = readerController.getRenderer().getDocument().getCurrentAnnot();
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
            if (CommonUtil.swapRedBlue( color )!= ((CO_Annot)currentAnnot).getTextColor()) {
                PageView pageView = readerController.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
                modifyAnnotFields(pageView, currentAnnot, currentAnnot.getBBox(), ((CO_Annot)currentAnnot).getTextBBox(), ((CO_Annot)currentAnnot).getStartingPt(), ((CO_Annot)currentAnnot).getKneePt(), ((CO_Annot)currentAnnot).getEndingPt(), CommonUtil.swapRedBlue( color ), currentAnnot.getOpacity(), ((CO_Annot)currentAnnot).getFont(), ((CO_Annot)currentAnnot).getFontSize(), currentAnnot.getContents(), ((CO_Annot)currentAnnot).getBorderType(), false);
            }
        }
    }
    

    /**
     * Creates a callout from properties through an insert event. The undo item takes its values
     * from the data. The text is normalised and laid out with a fresh composer on the target
     * page's view, or on the current page's view when the target page has none. Unless the text is
     * a single space, the box is fitted and the bounding box recomputed. A CO_Annot is then built
     * from the item and given the properties, and CalloutInsertCallback receives it with the item
     * and flags.
     */
    @Override
    public void addAnnotFromProperties(int pageIndex, AnnotProperties props, boolean addUndo, AnnotEventCallback eventCb) 
    {    
        // props must be a CalloutAnnotData; any other type fails this cast.
        CalloutAnnotData annotData = (CalloutAnnotData)props;    
        
        CO_AddUndoItem undoItem = new CO_AddUndoItem();
        undoItem.setCurrentValue(annotData);
        
        PageView pageView = readerController.getRenderer().getPageView(undoItem.mPageIndex);
        if (pageView == null) 
        {
            int pageIndexx = readerController.getRenderer().getCurrentPage();            
            pageView = readerController.getRenderer().getPageView(pageIndexx);
        }
        RectF textRect = undoItem.mTextBBox.toRectF();
        pageView.hitTestRect(textRect);
        TextComposer composer = new TextComposer();
        undoItem.mContents = TextComposer.normalizeText(undoItem.mContents);
        
        undoItem.mComposedText = composer.layoutText(pageView, textRect, undoItem.mContents,undoItem.mFont,
                undoItem.mFontSize);
        
        undoItem.mTextLineCount = undoItem.mComposedText.size();
        
        if (!undoItem.mContents.equals(" ")) {
            RectF fitRect = new RectF(textRect);
            composer.fitRect(pageView, undoItem.mFont, undoItem.mFontSize, fitRect, undoItem.mComposedText);
            pageView.toDocRect(fitRect);
            RectF annotRect = undoItem.mBBox.toRectF();
            
            AnnotGeometry.computeBounds(annotRect, fitRect, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt);
            
            undoItem.mBBox = new DM_RectF(annotRect);
            undoItem.mTextBBox = new DM_RectF(fitRect);
        }
        
        
        CO_AddAnnotEvent event = new CO_AddAnnotEvent(undoItem);
        // The event's page index comes from the argument, while layout used the page index stored
        // in the item.
        event.mPageIndex = pageIndex; 
        
        CO_Annot annot = new CO_Annot(null, "FreeTextCallout", undoItem.mBBox,
                undoItem.mColor, undoItem.mFont,
                undoItem.mFontSize, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt,
                undoItem.mTextBBox, undoItem.mBorderType);
        
        annot.setProperties(annotData);
        
        readerController.getRenderer().getDocument().handleJniEvent(2, "FreeTextCallout", event, new CalloutInsertCallback(this, annot, addUndo, undoItem, eventCb));
    }
    
    /**
     * Null properties complete the callback with false and null values and change nothing.
     * Otherwise the data is cast to CalloutAnnotData and handled by modifyAnnotWithUndo.
     */
    @Override
    public void modifyAnnotProperties(DM_Annot annot, AnnotProperties props, boolean addUndo, AnnotEventCallback eventCb) 
    {
        if (props == null)
        {
            if ( eventCb != null)
            {
                eventCb.onComplete(null, false, null);
            }
            return;
        }
        modifyAnnotWithUndo(annot, (CalloutAnnotData)props, addUndo, eventCb);
    }


    /**
     * Starts a selection session. The font is normalised, the annotation's state is saved into the
     * last* fields, the property bar is anchored over the text box, and a hidden edit field is
     * created. A text watcher and composer listener bound to the annotation are attached. Last,
     * the area around the bounding box is repainted with a CalloutLayoutCallback; with no page
     * view, the annotation becomes pendingAnnot directly.
     */
    @Override
    public void setAnnotEditing(DM_Annot currentFreeTextAnnot, boolean commit) {
        
        textComposer = new TextComposer();
        
        // Names starting with Cour, Helv or Time map to Courier, Helvetica or Times. Any other
        // name that is not one of those three, ignoring case, becomes Courier. So Helvetica-Bold
        // becomes Helvetica and Arial becomes Courier, while a lowercase courier is kept because
        // the last check ignores case.
        if (((CO_Annot)currentFreeTextAnnot).getFont().startsWith("Cour") && !((CO_Annot)currentFreeTextAnnot).getFont().equals("Courier")) {
            ((CO_Annot)currentFreeTextAnnot).setFont( "Courier" );
        } else if (((CO_Annot)currentFreeTextAnnot).getFont().startsWith("Helv") && !((CO_Annot)currentFreeTextAnnot).getFont().equals("Helvetica")) {
            ((CO_Annot)currentFreeTextAnnot).setFont( "Helvetica" );
        } else if (((CO_Annot)currentFreeTextAnnot).getFont().startsWith("Time") && !((CO_Annot)currentFreeTextAnnot).getFont().equals("Times")) {
            ((CO_Annot)currentFreeTextAnnot).setFont( "Times" );
        } else if (!((CO_Annot)currentFreeTextAnnot).getFont().equalsIgnoreCase("Courier") && !((CO_Annot)currentFreeTextAnnot).getFont().equalsIgnoreCase("Helvetica") && !((CO_Annot)currentFreeTextAnnot).getFont().equalsIgnoreCase("Times")) {
            ((CO_Annot)currentFreeTextAnnot).setFont( "Courier" );
        }
        
        // The font is saved after normalising, so a session that ends without commit restores the
        // normalised name, not the original one.
        lastTextColor = ((CO_Annot)currentFreeTextAnnot).getTextColor();
        lastOpacity = currentFreeTextAnnot.getOpacity();
        lastBBox = currentFreeTextAnnot.getBBox();
        lastFont = ((CO_Annot)currentFreeTextAnnot).getFont();
        lastFontSize = ((CO_Annot)currentFreeTextAnnot).getFontSize();
        lastContents = currentFreeTextAnnot.getContents();
        // The points are copied, so in-place conversions on the annotation's own point objects, as
        // in the typed-text commit of onAnnotTouch, cannot change the saved values.
        lastStartingPt = new DM_PointF(((CO_Annot)currentFreeTextAnnot).getStartingPt().x, ((CO_Annot)currentFreeTextAnnot).getStartingPt().y);
        lastKneePt = new DM_PointF(((CO_Annot)currentFreeTextAnnot).getKneePt().x, ((CO_Annot)currentFreeTextAnnot).getKneePt().y);
        lastEndingPt = new DM_PointF(((CO_Annot)currentFreeTextAnnot).getEndingPt().x, ((CO_Annot)currentFreeTextAnnot).getEndingPt().y);
        lastTextBBox = ((CO_Annot)currentFreeTextAnnot).getTextBBox();
        lastBorderType = ((CO_Annot)currentFreeTextAnnot).getBorderType();
        
        // The saved text is laid out only when the page has a view; otherwise lastComposedText
        // keeps its previous list.
        RectF textRect = lastTextBBox.toRectF();
        PageView pageView = readerController.getRenderer().getPageView(currentFreeTextAnnot.getPage().getPageIndex());
        if (pageView != null) {
            pageView.hitTestRect(textRect);
            lastComposedText = textComposer.layoutText(pageView, textRect, lastContents,
                    lastFont, lastFontSize);
        }
        
        // Anchor for the property bar: the text box in view space, grown by half of 2 dp on each
        // side, passed through isRectVisible, then grown by getDefaultItemCount() units. This
        // local variable hides the drawRect field.
        RectF drawRect = new RectF(((CO_Annot)currentFreeTextAnnot).getTextBBox().left,((CO_Annot)currentFreeTextAnnot).getTextBBox().top,((CO_Annot)currentFreeTextAnnot).getTextBBox().right,((CO_Annot)currentFreeTextAnnot).getTextBBox().bottom);
        PageView pView = readerController.getRenderer().getPageView(currentFreeTextAnnot.getPage().getPageIndex());
        if (pView != null) {
            pView.hitTestRect(drawRect);
        }
        float padding = AnnotGeometry.dpToPage(readerController.getRenderer(), currentFreeTextAnnot.getPage().getPageIndex(), 2);
        drawRect.inset(-padding * 0.5F, -padding * 0.5F);
        
        readerController.getRenderer().isRectVisible(currentFreeTextAnnot.getPage().getPageIndex(), drawRect);
        drawRect.inset(-AnnotUtil.getDefaultItemCount(), -AnnotUtil.getDefaultItemCount());
        showPropertyBar(currentFreeTextAnnot);
        propertyBar.setAnchorRect( drawRect );
        refreshPropertyBar();
        
        RectF textRect1 = new RectF(currentFreeTextAnnot.getBBox().left, currentFreeTextAnnot.getBBox().top,
                currentFreeTextAnnot.getBBox().right, currentFreeTextAnnot.getBBox().bottom);
        // From here on, margin is 20 dp in page units for the invalidation insets.
        margin = AnnotGeometry.dpToPage(readerController.getRenderer(), currentFreeTextAnnot.getPage().getPageIndex(), 20);
        editText = new EditText(context);
        // The composer draws the text; this field only holds the text and the selection.
        editText.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        editText.setText(currentFreeTextAnnot.getContents());
        editText.addTextChangedListener(new CalloutContentWatcher(this, currentFreeTextAnnot));
        
        textComposer.setListener(new CalloutTextBoxListener(this, currentFreeTextAnnot));
        
        // The bounding box goes through isRectInPage, is grown by 40 units on each side, and is
        // repainted with the layout callback.
        if (pageView != null) {
            readerController.getRenderer().isRectInPage(currentFreeTextAnnot.getPage().getPageIndex(), textRect1);
            textRect1.inset(-40, -40);
            pageView.invalidateRect( CommonUtil.toRect(textRect1), commit, false, new CalloutLayoutCallback(this, currentFreeTextAnnot));
        } else {
            pendingAnnot = currentFreeTextAnnot;
        }
    }


    /**
     * Hands the request to removeAnnot with the same flags.
     */
    @Override
    public void deleteAnnot(DM_Annot currentFreeTextAnnot, boolean addUndo, AnnotEventCallback eventCb) {
        removeAnnot(currentFreeTextAnnot, addUndo, eventCb);
    }


    /**
     * Keeps the property bar, and the color bar when it is showing, anchored to the text box. This
     * runs only while a callout of this handler is selected and no text is being typed. Drag modes
     * 0 and 4 shift the anchor by the drag delta and mode 1 applies the resize matrix; other modes
     * use the stored box. The anchor is then grown the same way as in setAnnotEditing.
     */
    @Override
    public void onDraw(DocumentView documentView, Canvas canvas) {
        DM_Annot selectedAnnot = readerController.getRenderer().getDocument().getCurrentAnnot();
        if (selectedAnnot != null && selectedAnnot.getAnnotHandler() == this && !this.editing) {
            
            // The drawRect field is replaced with a fresh rect on every frame.
            drawRect = ((CO_Annot)selectedAnnot).getTextBBox().toRectF();
            
            PageView pageView = documentView.getPageView(selectedAnnot.getPage().getPageIndex());
            if (pageView != null) {
                pageView.hitTestRect(drawRect);
                
                Matrix m = new Matrix();
                switch (this.dragMode) {
                    case 0:
                        m.preTranslate(this.touchCurrentPt.x - this.touchDownPt.x, this.touchCurrentPt.y -this.touchDownPt.y);
                        m.mapRect(drawRect);
                        break;
                    case 1:
                        Matrix resizer = AnnotGeometry.resizeMatrix(this.hitPosition, drawRect, this.touchCurrentPt.x - this.touchDownPt.x, this.touchCurrentPt.y -this.touchDownPt.y);
                        resizer.mapRect(drawRect);
                        break;
                    case 4:
                        m.preTranslate(this.touchCurrentPt.x - this.touchDownPt.x, this.touchCurrentPt.y -this.touchDownPt.y);
                        m.mapRect(drawRect);
                        break;
                    default:
                        break;
                }
    
                float padding = AnnotGeometry.dpToPage(readerController.getRenderer(), selectedAnnot.getPage().getPageIndex(), 2);
                drawRect.inset(-padding * 0.5F, -padding * 0.5F);
                
                documentView.isRectVisible(pageView.getPageIndex(), drawRect);
                
                drawRect.inset(-AnnotUtil.getDefaultItemCount(), -AnnotUtil.getDefaultItemCount());
                propertyBar.updateAnchorRect(drawRect);
                if( this.propertyBarEditor.isShowing() )
                    this.propertyBarEditor.setRect(drawRect);
            }
        }
    }

    @Override
    public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
        // Paints only the callout held in pendingAnnot. The drag in progress is applied to copies
        // of its geometry, so nothing is stored here. It draws the text through the composer, then
        // the red leader line, the box border and the linePath path. Outside editing it also draws
        // handles at the box corners and at the starting and knee points.
        if (annot == null || !annot.getType().equals("FreeTextCallout") || pendingAnnot != annot) {
            return;
        }
        
        // Calls for any other page view return without drawing.
        if (annot.getPage().getPageIndex() != pageView.getPageIndex()) {
            return;
        }
        
        canvas.save();
        
        DM_RectF textRectF = ((CO_Annot)annot).getTextBBox();
        RectF rect = new RectF(textRectF.toRectF());
        // The geometry is copied into view space; the preview edits only these copies.
        pageView.hitTestRect(rect);
        
        DM_PointF startPoint = new DM_PointF(((CO_Annot)annot).getStartingPt().x, ((CO_Annot)annot).getStartingPt().y);
        DM_PointF kneePoint = new DM_PointF(((CO_Annot)annot).getKneePt().x, ((CO_Annot)annot).getKneePt().y);
        DM_PointF endPoint = new DM_PointF(((CO_Annot)annot).getEndingPt().x, ((CO_Annot)annot).getEndingPt().y);
        
        pageView.hitTestDMPoint(startPoint);
        pageView.hitTestDMPoint(kneePoint);
        pageView.hitTestDMPoint(endPoint);
        
        Matrix m = new Matrix();
        
        switch (this.dragMode) {
        // Mode 0 moves the box together with the knee and ending points while the starting point
        // stays. fitGeometry then refits the leader, except for another author's annotation.
        case 0:
            m.preTranslate(this.touchCurrentPt.x - this.touchDownPt.x, this.touchCurrentPt.y -this.touchDownPt.y);
            kneePoint.offset(touchCurrentPt.x- touchDownPt.x, touchCurrentPt.y- touchDownPt.y);
            endPoint.offset(touchCurrentPt.x - this.touchDownPt.x, touchCurrentPt.y -this.touchDownPt.y);
            m.mapRect(rect);
            
            if (!CommonUtil.isForeignAuthor( this.readerController.getRenderer().getDocument(), annot) ) {
                AnnotGeometry.fitGeometry(readerController.getRenderer(), annot.getPage().getPageIndex(), rect, startPoint, kneePoint, endPoint);
            }
            break;
        // Mode 1 resizes the box from the grabbed handle, then reattaches the leader to the box
        // edge on the knee's side.
        case 1:
            Matrix resizeMatrix = AnnotGeometry.resizeMatrix(this.hitPosition, rect, this.touchCurrentPt.x - this.touchDownPt.x, this.touchCurrentPt.y -this.touchDownPt.y);
            resizeMatrix.mapRect(rect);
            
            // For example, with the knee left of the ending point and a box from x 100 to 200 and
            // y 50 to 90, the ending point moves to (100, 70) and the knee to 30 dp left of it on
            // the same line. If the knee sits exactly on the ending point, no branch runs and both
            // stay.
            if( kneePoint.x < endPoint.x)
            {   
                endPoint.set(rect.left, (rect.top + rect.bottom) / 2); 
                kneePoint.set( endPoint.x - AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30), endPoint.y );
            } 
            else if( kneePoint.x > endPoint.x)
            {
                endPoint.set(rect.right, (rect.top + rect.bottom) / 2);
                kneePoint.set( endPoint.x + AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30), endPoint.y );
            }
            else if( kneePoint.y < endPoint.y )
            {
                endPoint.set((rect.left + rect.right) / 2, rect.top);
                kneePoint.set( endPoint.x , endPoint.y- AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30 ) );
            }else if( kneePoint.y > endPoint.y )
            {
                endPoint.set((rect.left + rect.right) / 2, rect.bottom);
                kneePoint.set( endPoint.x , endPoint.y + AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30 ) );
            }
            
            if (!CommonUtil.isForeignAuthor( this.readerController.getRenderer().getDocument(), annot) ) {
                AnnotGeometry.fitGeometry(readerController.getRenderer(), annot.getPage().getPageIndex(), rect, startPoint, kneePoint, endPoint);
            }
            break;
        // Mode 2 moves only the starting point.
        case 2:
            startPoint.offset(this.touchCurrentPt.x - this.touchDownPt.x, touchCurrentPt.y - touchDownPt.y); 

            if (!CommonUtil.isForeignAuthor( this.readerController.getRenderer().getDocument(), annot) ) {
                AnnotGeometry.fitGeometry(readerController.getRenderer(), annot.getPage().getPageIndex(), rect, startPoint, kneePoint, endPoint);
            }
            break;
            
        // Mode 3 slides the knee along its segment's axis. It moves vertically when the knee and
        // ending point share x, horizontally when they share y, and not at all otherwise.
        case 3:     
            if( kneePoint.x  == endPoint.x )
            {
                kneePoint.offset(0, touchCurrentPt.y - touchDownPt.y);  
            }
            else if(kneePoint.y  == endPoint.y )
            {
                kneePoint.offset(touchCurrentPt.x - touchDownPt.x, 0);         
            }
            break;
        // Mode 4 moves everything by the same delta without refitting.
        case 4:
            m.preTranslate(this.touchCurrentPt.x - this.touchDownPt.x, this.touchCurrentPt.y -this.touchDownPt.y);
            startPoint.offset(touchCurrentPt.x- touchDownPt.x, touchCurrentPt.y - touchDownPt.y); 
            kneePoint.offset(touchCurrentPt.x- touchDownPt.x, touchCurrentPt.y - touchDownPt.y ); 
            endPoint.offset(touchCurrentPt.x- touchDownPt.x, touchCurrentPt.y - touchDownPt.y); 
            m.mapRect(rect);
            break;
        default:
            break;
        }
        
        // A copy of the tap offset is converted with isPointInPage only when it is not zero, so
        // (0,0) means no offset.
        PointF pendingOffsetFixed = new PointF(pendingOffset.x, pendingOffset.y);
        if (pendingOffsetFixed.x != 0 || pendingOffsetFixed.y != 0) {
            readerController.getRenderer().isPointInPage(pageView.getPageIndex(), pendingOffsetFixed);
        }
        
        // The composer gets text, origin, offset, size, style, font and cursor before prepare and
        // draw. The color goes through swapRedBlue, as it does for the color bar.
        textComposer.setText(pageView, annot.getContents(), editing);
        textComposer.setOrigin(new PointF(rect.left, rect.top));
        textComposer.setOffset(pendingOffsetFixed);
        textComposer.setSize(rect.width(), rect.height());
        textComposer.setStyle(CommonUtil.swapRedBlue( ((CO_Annot)annot).getTextColor() ), annot.getOpacity());
        textComposer.setFont(((CO_Annot)annot).getFont(), ((CO_Annot)annot).getFontSize());
        if (useSelectionEnd) {
            textComposer.setCursor(editText.getSelectionEnd() + 1);
        } else {
            textComposer.setCursor(editText.getSelectionEnd());
        }
        
        textComposer.prepare();
        
        textComposer.draw(canvas);
        
        strokePaint.setColor(Color.RED);
        // The stroke is 1 dp wide in page units, and the border type picks the dash effect.
        strokePaint.setStrokeWidth(AnnotGeometry.dpToPage(readerController.getRenderer(), annot.getPage().getPageIndex(), 1));
        
        strokePaint.setPathEffect(AnnotGeometry.borderPathEffect(readerController.getRenderer(), annot.getPage().getPageIndex(), ((CO_Annot)annot).getBorderType(), true));
       
        canvas.drawLine(startPoint.x, startPoint.y,kneePoint.x,kneePoint.y, strokePaint);
        canvas.drawLine(kneePoint.x,kneePoint.y, endPoint.x, endPoint.y, strokePaint);
        
        RectF textRect = new RectF();
        textRect.set(rect);
        
        // The box is inset by half the stroke width so the border stroke lies inside it. For
        // example, a 2-unit stroke shrinks the box by 1 on each side.
        textRect.inset(AnnotGeometry.dpToPage(readerController.getRenderer(), annot.getPage().getPageIndex(), 1)/2, AnnotGeometry.dpToPage(readerController.getRenderer(), annot.getPage().getPageIndex(), 1)/2);
        // border type 7 is drawn as a cloud
        if (((CO_Annot)annot).getBorderType() == 7) {
            canvas.drawPath(AnnotGeometry.cloudPath(pageView, textRect, 0), strokePaint);
        } else {
            canvas.drawRect(textRect, strokePaint);
        }
        
        // linePath builds another path from the knee toward the starting point, drawn with the
        // same red stroke.
        canvas.drawPath(AnnotGeometry.linePath(readerController.getRenderer(), annot.getPage().getPageIndex(), kneePoint.x,kneePoint.y, startPoint.x, startPoint.y), strokePaint);

        if (!editing) {
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.FILL);
            
            // cornerPoints returns x,y pairs, read two at a time; the radius is 5 dp converted to
            // pixels.
            float[] positions = AnnotGeometry.cornerPoints(textRect);
            float radius = app.getPageLoader().dpToPx(5);
            
            for (int i = 0; i < positions.length; i = i + 2) {
                canvas.drawCircle(positions[i], positions[i + 1], radius, fillPaint);
                canvas.drawCircle(positions[i], positions[i + 1], radius, fillPaint);
            }

            canvas.drawCircle(startPoint.x, startPoint.y, radius, fillPaint);
            canvas.drawCircle(kneePoint.x, kneePoint.y, radius, fillPaint);
            
            // The second pass outlines the same circles in red.
            fillPaint.setColor(Color.RED);
            fillPaint.setStyle(Paint.Style.STROKE);
            
            for (int i = 0; i < positions.length; i = i + 2) {
                canvas.drawCircle(positions[i], positions[i + 1], radius, fillPaint);
                canvas.drawCircle(positions[i], positions[i + 1], radius, fillPaint);
            }
            
            canvas.drawCircle(startPoint.x, startPoint.y, radius, fillPaint);
            canvas.drawCircle(kneePoint.x, kneePoint.y, radius, fillPaint);
        }
        
        canvas.restore();
    }

    /**
     * Applies a modify undo item. With addUndo, the item is wrapped in an event for the document,
     * and CalloutModifyCallback receives commit, the item, the annotation and the type. With a
     * non-empty type, the item's style, boxes, contents, border type and points are also written
     * onto the annotation. The date is stamped and the document and modified flag are set. The
     * page is notified only with addUndo; without it, the union of old and new bounding boxes is
     * repainted, grown by padding, margin and 40 more units.
     */
    protected void applyAnnotChange(PageView pageView, CO_Annot annot, CO_ModifyUndoItem modifyItem, boolean addUndo, boolean commit, String annotType, AnnotEventCallback eventCb) {
       
        if (addUndo) {
            CO_ModifyAnnotEvent event = new CO_ModifyAnnotEvent(modifyItem);
            
            event.mPageIndex = annot.getPage().getPageIndex();
            readerController.getRenderer().getDocument().handleJniEvent(2, "FreeTextCallout", event, new CalloutModifyCallback(this, commit, modifyItem, annot, annotType, eventCb));
        }
        
        if (!annotType.equals("")) {
            // The old box is kept so the repaint covers where the callout was as well as where it
            // is now.
            RectF originalRect = annot.getBBox().toRectF();
                   
            annot.setTextColor(modifyItem.mColor);
            annot.setOpacity(modifyItem.mOpacity);
            annot.setFont(modifyItem.mFont);
            annot.setFontSize(modifyItem.mFontSize);
            // The boxes are copied into new objects; the point objects are passed as they are.
            annot.setBBox(new DM_RectF(modifyItem.mBBox));
            annot.setTextBBox(new DM_RectF(modifyItem.mTextBBox));
            annot.setContents(modifyItem.mContents);
            annot.setBorderType(modifyItem.mBorderType);
            annot.setStartingPt(modifyItem.mStartingPt);
            annot.setKneePt(modifyItem.mKneePt);
            annot.setEndingPt(modifyItem.mEndingPt);
            annot.setModifiedDate(CommonUtil.nowPdfDate());
            
            if (addUndo) {
                annot.getPage().annotModified(annot);
            }
            
            readerController.getRenderer().getDocument().setModified(true);
            modified = true;
            
            if (!addUndo) {
                RectF annotRect = annot.getBBox().toRectF();
                if (pageView != null) {
                    pageView.hitTestRect(annotRect);
                    pageView.hitTestRect(originalRect);
                    annotRect.union(originalRect);
                    annotRect.inset(-padding - margin, -padding - margin);
                    annotRect.inset(-40, -40);
                    pageView.invalidateRect( CommonUtil.toRect(annotRect) , true, false, null);
                }
            }
            
        }
    }


    /**
     * Works like setFontSize but for the font name. It widens the box to the measured width of the
     * new font at the current size, repaints, and stores the change through modifyAnnotFields
     * without an event.
     */
    public void setFontName(String font) {
        DM_Annot currentAnnot = readerController.getRenderer().getDocument().getCurrentAnnot();
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
            if (!((CO_Annot)currentAnnot).getFont().equals(font)) {
                PageView pageView = readerController.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
                
                RectF annotRect = currentAnnot.getBBox().toRectF();
                pageView.hitTestRect(annotRect);
                
                RectF textRect = ((CO_Annot)currentAnnot).getTextBBox().toRectF();
                pageView.hitTestRect(textRect);
                if (textRect.width() < textComposer.measureWidth(pageView, font, ((CO_Annot)currentAnnot).getFontSize())) {
                    textRect.set(textRect.left, textRect.top, textComposer.measureWidth(pageView, font, ((CO_Annot)currentAnnot).getFontSize()) + textRect.left, textRect.bottom);
                }
                RectF initialRect = new RectF(textRect);
                
                annotRect.union(initialRect);
                annotRect.inset(-padding - margin, -padding - margin);
                pageView.invalidateRect( CommonUtil.toRect(annotRect) );
                
                pageView.toDocRect(initialRect);
                modifyAnnotFields(pageView, currentAnnot, currentAnnot.getBBox(), CommonUtil.toDMRectF(initialRect), ((CO_Annot)currentAnnot).getStartingPt(), ((CO_Annot)currentAnnot).getKneePt(), ((CO_Annot)currentAnnot).getEndingPt(), ((CO_Annot)currentAnnot).getTextColor(), currentAnnot.getOpacity(), font, ((CO_Annot)currentAnnot).getFontSize(), currentAnnot.getContents(), ((CO_Annot)currentAnnot).getBorderType(), false);
            }
        }
    }


    @Override
    public boolean canHandle(DM_Annot annot) {
        // Returns true for any annotation.
        return true;
    }


    /**
     * A point hits when it lies in the text box, or inside the bounding box and near either leader
     * segment; anything else misses. A text-box hit while editing also requests focus for the
     * hidden edit field. The point is compared directly with the stored boxes and points.
     */
    @Override
    public boolean containsPoint(DM_Annot annot, PointF pdfPoint) {
        
        DM_PointF startPoint = ((CO_Annot)annot).getStartingPt();
        DM_PointF kneePoint = ((CO_Annot)annot).getKneePt();
        DM_PointF endPoint = ((CO_Annot)annot).getEndingPt();
        if (((CO_Annot)annot).getTextBBox().contains(pdfPoint.x, pdfPoint.y)) {
            
            if (editing) {
                ClickGuard.requestFocus(editText); 
            }
          
            return true;
        } else if (getBoundingBox(annot).contains(pdfPoint.x, pdfPoint.y)) {
            if (AnnotGeometry.isNearSegment(pdfPoint.x, pdfPoint.y, startPoint.x, startPoint.y, kneePoint.x, kneePoint.y) || AnnotGeometry.isNearSegment(pdfPoint.x, pdfPoint.y, kneePoint.x, kneePoint.y, endPoint.x, endPoint.y)) {
                return true;
            }
        }
    
        return false;
    }

    /**
     * Returns false for every event.
     */
    @Override
    public boolean onPageTouch(DocumentView documentView, MotionEvent motionEvent, int tapCount, PointF pdfPoint) {
        boolean handled = false;
        
        if (!readerController.getRenderer().getDocument().canAddAnnot()) {
        }
        
        return handled;
    }

    /**
     * Handles dragging and selection for callouts, with tapCount carrying the action. Down picks a
     * handle and drag mode. Move updates touchCurrentPt with page clamping and repaints. Up turns
     * the drag delta into new geometry through modifyAnnotFields, and cancel resets. The codes 100
     * and 101 handle selection, tap placement and committing typed text.
     */
    @Override
    public boolean onAnnotTouch(PageView pageView, MotionEvent motionEvent, int tapCount, PointF pdfPoint, DM_Annot annot) {
       boolean handled = false;
       
       // When the document does not allow adding annotations, every event returns false, so no
       // drag or selection happens.
       if( !readerController.getRenderer().getDocument().canAddAnnot() )return false;
       
       // point is the event position converted with toPagePoint and compared with the stored text
       // box. pdfPoint1 goes through isPointVisible for the hit test on deselect. x and y stay
       // unconverted and serve as the drag coordinates.
       PointF point = new PointF(pdfPoint.x, pdfPoint.y);
       pageView.toPagePoint(point);
       
       PointF pdfPoint1 = new PointF(pdfPoint.x, pdfPoint.y);
       readerController.getRenderer().isPointVisible(pageView.getPageIndex(), pdfPoint1);
       float x = pdfPoint.x;
       float y = pdfPoint.y;
       
       DM_RectF modifiedBBox;
       
       switch (tapCount) {
       // A drag starts only on the selected annotation, on its own page. hitHandle picks the
       // handle. The text box interior starts a move only when not editing; anything else is left
       // unhandled. Both touch points start at the down position, so the preview delta begins at
       // zero.
       case MotionEvent.ACTION_DOWN:
           
            if (annot == readerController.getRenderer().getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                
                this.hitPosition = AnnotGeometry.hitHandle(readerController.getRenderer(), annot.getPage().getPageIndex(), annot, x, y);
                // The bounding box in view space at drag start, used as the overlap limit during
                // resize moves.
                touchBBox = annot.getBBox().toRectF();
                pageView.hitTestRect(touchBBox);
                if (this.hitPosition == 11) {
                    dragMode = 4;
                    this.touchActive = true;
                    touchDownPt.set(x, y);
                    touchCurrentPt.set(x, y);
                    
                    handled = true; 
                } else if (this.hitPosition == 8) {
                    dragMode = 2;
                    this.touchActive = true;
                    touchDownPt.set(x, y);
                    touchCurrentPt.set(x, y);
                    
                    handled = true; 
                } else if (this.hitPosition == 9) {
                    dragMode = 3;
                    this.touchActive = true;
                    touchDownPt.set(x, y);
                    touchCurrentPt.set(x, y);
                    
                    handled = true; 
                } else if (this.hitPosition >= 0 && this.hitPosition <= 7) {
                    dragMode = 1;
                    this.touchActive = true;
                    touchDownPt.set(x, y);
                    touchCurrentPt.set(x, y);
                    
                    handled = true; 
                } else if (((CO_Annot)annot).getTextBBox().contains(point.x, point.y) && !editing) {
                    hitPosition = 12;
                    dragMode = 0;
                    this.touchActive = true;
                    touchDownPt.set(x, y);
                    touchCurrentPt.set(x, y);
                    
                    handled = true; 
                } else {
                    handled = false; 
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        {
            // The drag is thrown away, with all drag state reset, when no drag is active, the
            // selection or page changed, or the annotation belongs to another author; the geometry
            // does not change in those cases.
            if (!this.touchActive || annot != readerController.getRenderer().getDocument().getCurrentAnnot() || pageView.getPageIndex() != annot.getPage().getPageIndex() || CommonUtil.isForeignAuthor( this.readerController.getRenderer().getDocument(), annot)) {  
                this.touchActive = false;
                this.touchDownPt.set(0, 0);
                this.touchCurrentPt.set(0, 0);
                this.dragMode = -1;
                this.hitPosition = -1;
                return false;
            } 
            
            RectF annotRect;
            RectF textRect;
            
            // Working copies of the stored geometry in view space. The final position is the last
            // touchCurrentPt accepted by move events, not this event's coordinates.
            annotRect = annot.getBBox().toRectF();
            textRect = ((CO_Annot)annot).getTextBBox().toRectF();
            pageView.hitTestRect(annotRect);
            pageView.hitTestRect(textRect);
            
            DM_PointF startingPoint1 = new DM_PointF(((CO_Annot)annot).getStartingPt().x, ((CO_Annot)annot).getStartingPt().y);
            DM_PointF kneePoint1 = new DM_PointF(((CO_Annot)annot).getKneePt().x, ((CO_Annot)annot).getKneePt().y);
            DM_PointF endingPoint1 = new DM_PointF(((CO_Annot)annot).getEndingPt().x, ((CO_Annot)annot).getEndingPt().y);
            
            pageView.hitTestDMPoint(startingPoint1);
            pageView.hitTestDMPoint(kneePoint1);
            pageView.hitTestDMPoint(endingPoint1);
            
            RectF bounds;
            
            switch (this.dragMode) {
                case 0:
                    
                    // Zero delta means a plain tap, and nothing is stored.
                    if ( touchDownPt.equals(touchCurrentPt.x, touchCurrentPt.y) )
                    {
                        break;
                    }
                    
                    // The box moves by the delta, the knee and ending points move with it, and the
                    // starting point stays. The new bounding box is the moved box joined with the
                    // bounds of the three points after fitGeometry.
                    RectF textRectMove = new RectF(textRect);
                    textRectMove.offset(touchCurrentPt.x - touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    RectF annotRectMove = new RectF(textRectMove);
                    kneePoint1.offset(touchCurrentPt.x- touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    endingPoint1.offset(touchCurrentPt.x - this.touchDownPt.x, touchCurrentPt.y -this.touchDownPt.y);
                    
                    AnnotGeometry.fitGeometry(readerController.getRenderer(), annot.getPage().getPageIndex(), textRectMove, startingPoint1, kneePoint1, endingPoint1);
                    
                    bounds = AnnotGeometry.boundsOfPoints(startingPoint1.x, startingPoint1.y, kneePoint1.x, kneePoint1.y, endingPoint1.x, endingPoint1.y);
                    
                    annotRectMove.union( bounds );
                    RectF moveNewRectF = new RectF( textRectMove );
                    readerController.getRenderer().isRectVisible(pageView.getPageIndex(), moveNewRectF);
                    // While the color bar is open the menu bar is not moved; pendingRefresh
                    // records that it still needs to be.
                    if (inPropertyBar) {
                        pendingRefresh = true;
                    } else {
                        propertyBar.setAnchorRect( moveNewRectF );
                    }
                    
                    // Page conversion happens after the property bar is placed, because the bar
                    // takes view coordinates. The points are converted in place.
                    pageView.toDocRect(annotRectMove);
                    pageView.toDocRect(textRectMove);
                    pageView.toDocDMPoint(startingPoint1);
                    pageView.toDocDMPoint(kneePoint1);
                    pageView.toDocDMPoint(endingPoint1);
                    
                    modifiedBBox = CommonUtil.toDMRectF(annotRectMove);
                    DM_RectF modifiedTextBBox = CommonUtil.toDMRectF(textRectMove);
                    modifyAnnotFields(pageView, annot, modifiedBBox, modifiedTextBBox, startingPoint1, kneePoint1, endingPoint1, ((CO_Annot)annot).getTextColor(), annot.getOpacity(), ((CO_Annot)annot).getFont(), ((CO_Annot)annot).getFontSize(), ((CO_Annot)annot).getContents(), ((CO_Annot)annot).getBorderType(), false);
                    
                    break;
                case 1:
                    
                    if ( touchDownPt.equals(touchCurrentPt.x, touchCurrentPt.y) )
                    {
                        break;
                    }
                    
                    // The resize matrix for the grabbed handle maps two copies. One becomes the
                    // text box; the other is also joined with the leader bounds to form the
                    // bounding box. The leader is reattached as in drawAnnot before refitting.
                    Matrix resizeMatrix = AnnotGeometry.resizeMatrix(this.hitPosition, textRect, touchCurrentPt.x - touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    RectF textRectResize = new RectF(textRect);
                    RectF initialTextRectResize = new RectF(textRect);
                    
                    resizeMatrix.mapRect(textRectResize);
                    resizeMatrix.mapRect(initialTextRectResize);
                    
                    if( kneePoint1.x < endingPoint1.x)
                    {  
                        endingPoint1.set(initialTextRectResize.left, (initialTextRectResize.top + initialTextRectResize.bottom) / 2); 
                        kneePoint1.set( endingPoint1.x - AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30), endingPoint1.y );
                    } 
                    else if( kneePoint1.x > endingPoint1.x)
                    {
                        endingPoint1.set(initialTextRectResize.right, (initialTextRectResize.top + initialTextRectResize.bottom) / 2);
                        kneePoint1.set( endingPoint1.x + AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30), endingPoint1.y );
                    }
                    else if( kneePoint1.y < endingPoint1.y )
                    {
                        endingPoint1.set((initialTextRectResize.left + initialTextRectResize.right) / 2, initialTextRectResize.top);
                        kneePoint1.set( endingPoint1.x , endingPoint1.y- AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30 ) );
                    }else if( kneePoint1.y > endingPoint1.y )
                    {
                        endingPoint1.set((initialTextRectResize.left + initialTextRectResize.right) / 2, initialTextRectResize.bottom);
                        kneePoint1.set( endingPoint1.x , endingPoint1.y + AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30 ) );
                    }
                    
                    AnnotGeometry.fitGeometry(readerController.getRenderer(), annot.getPage().getPageIndex(), initialTextRectResize, startingPoint1, kneePoint1, endingPoint1);
                    
                    bounds = AnnotGeometry.boundsOfPoints(startingPoint1.x, startingPoint1.y, kneePoint1.x, kneePoint1.y, endingPoint1.x, endingPoint1.y);
                    
                    textRectResize.union( bounds );
                    RectF resizeNewRectF = new RectF( initialTextRectResize );
                    readerController.getRenderer().isRectVisible(pageView.getPageIndex(), resizeNewRectF);
                    if (inPropertyBar) {
                        pendingRefresh = true;
                    } else {
                        propertyBar.setAnchorRect( resizeNewRectF );
                    }
                    
                    pageView.toDocRect(textRectResize);
                    pageView.toDocRect(initialTextRectResize);
                    pageView.toDocDMPoint(startingPoint1);
                    pageView.toDocDMPoint(kneePoint1);
                    pageView.toDocDMPoint(endingPoint1);
                    
                    modifiedBBox = CommonUtil.toDMRectF(textRectResize);
                    DM_RectF resizModifiedTextBBox = CommonUtil.toDMRectF(initialTextRectResize);
                    
                    modifyAnnotFields(pageView, annot, modifiedBBox, resizModifiedTextBBox, startingPoint1, kneePoint1, endingPoint1, ((CO_Annot)annot).getTextColor(), annot.getOpacity(), ((CO_Annot)annot).getFont(), ((CO_Annot)annot).getFontSize(), ((CO_Annot)annot).getContents(), ((CO_Annot)annot).getBorderType(), false);
                    
                    break;    
                     
                case 2:
                    
                    if ( touchDownPt.equals(touchCurrentPt.x, touchCurrentPt.y) )
                    {
                        break;
                    }
                    
                    // Only the starting point moves. The text box is stored unchanged, and the
                    // bounding box is the box joined with the bounds of the refitted points.
                    RectF initialTextRectStarting = new RectF(textRect);
                    RectF textRectStarting = new RectF(textRect);
                    
                    startingPoint1.offset(touchCurrentPt.x- touchDownPt.x, touchCurrentPt.y - touchDownPt.y); 
                    
                    AnnotGeometry.fitGeometry(readerController.getRenderer(), annot.getPage().getPageIndex(), textRect, startingPoint1, kneePoint1, endingPoint1); 
                    
                    bounds = AnnotGeometry.boundsOfPoints(startingPoint1.x, startingPoint1.y, kneePoint1.x, kneePoint1.y, endingPoint1.x, endingPoint1.y);
                    
                    initialTextRectStarting.union( bounds );
                    RectF startingNewRectF = new RectF( textRectStarting );
                    readerController.getRenderer().isRectVisible(pageView.getPageIndex(), startingNewRectF);
                    if (inPropertyBar) {
                        pendingRefresh = true;
                    } else {
                        propertyBar.setAnchorRect( startingNewRectF );
                    }
                    pageView.toDocRect(initialTextRectStarting);
                    pageView.toDocRect(textRectStarting);
                    pageView.toDocDMPoint(startingPoint1);
                    pageView.toDocDMPoint(kneePoint1);
                    pageView.toDocDMPoint(endingPoint1);
                    
                    modifiedBBox = CommonUtil.toDMRectF(initialTextRectStarting);
                    DM_RectF startingModifiedTextBBox = CommonUtil.toDMRectF(textRectStarting);
                    
                    modifyAnnotFields(pageView, annot, modifiedBBox, startingModifiedTextBBox, startingPoint1,kneePoint1, endingPoint1, ((CO_Annot)annot).getTextColor(), annot.getOpacity(), ((CO_Annot)annot).getFont(), ((CO_Annot)annot).getFontSize(), ((CO_Annot)annot).getContents(), ((CO_Annot)annot).getBorderType(), false);
                    
                    break;    
                    
                case 3:
                    
                    if ( touchDownPt.equals(touchCurrentPt.x, touchCurrentPt.y) )
                    {
                        break;
                    }
                    
                    // The knee moves along its segment's axis without a refit. The bounding box is
                    // the text box joined with the point bounds.
                    RectF initialTextRectEnding = new RectF(textRect);
                    RectF textRectEnding = new RectF(textRect);
              
                    if( kneePoint1.x == endingPoint1.x ) 
                    {
                       kneePoint1.offset( 0, touchCurrentPt.y - touchDownPt.y);
                    }
                    else if( kneePoint1.y == endingPoint1.y)
                    {
                       kneePoint1.offset( touchCurrentPt.x - touchDownPt.x, 0);
                    }
                    
                    bounds = AnnotGeometry.boundsOfPoints( startingPoint1.x,  startingPoint1.y,  kneePoint1.x,  kneePoint1.y, endingPoint1.x,  endingPoint1.y);
                    initialTextRectEnding.union( bounds );
                    RectF endingNewRectF = new RectF( textRectEnding );
                    
                    readerController.getRenderer().isRectVisible(pageView.getPageIndex(), endingNewRectF);
                    if (inPropertyBar) {
                        pendingRefresh = true;
                    } else {
                        propertyBar.setAnchorRect( endingNewRectF );
                    }
                    
                    pageView.toDocRect(initialTextRectEnding);
                    pageView.toDocRect(textRectEnding);
                    pageView.toDocDMPoint(startingPoint1);
                    pageView.toDocDMPoint(kneePoint1);
                    pageView.toDocDMPoint(endingPoint1);
                    
                    modifiedBBox = CommonUtil.toDMRectF(initialTextRectEnding);
                    DM_RectF endingModifiedTextBBox = CommonUtil.toDMRectF(textRectEnding);
                    
                    modifyAnnotFields(pageView, annot, modifiedBBox, endingModifiedTextBBox, startingPoint1,kneePoint1,endingPoint1, ((CO_Annot)annot).getTextColor(), annot.getOpacity(), ((CO_Annot)annot).getFont(), ((CO_Annot)annot).getFontSize(), ((CO_Annot)annot).getContents(), ((CO_Annot)annot).getBorderType(), false);
                    
                    break;
                    
                case 4:
                    
                    if ( touchDownPt.equals(touchCurrentPt.x, touchCurrentPt.y) )
                    {
                        break;
                    }
                    
                    // Everything moves by the same delta, including the stored bounding box,
                    // without refitting. The menu bar is moved in place when showing and anchored
                    // anew otherwise.
                    RectF annotRectMoveAll = new RectF(annotRect);
                    RectF textRectMoveAll = new RectF(textRect);
                    
                    annotRectMoveAll.offset(touchCurrentPt.x - touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    textRectMoveAll.offset(touchCurrentPt.x - touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    
                    DM_PointF startingPointMoveAll = new DM_PointF(startingPoint1.x, startingPoint1.y);
                    DM_PointF kneePointMoveAll = new DM_PointF(kneePoint1.x, kneePoint1.y);
                    DM_PointF endingPointMoveAll = new DM_PointF(endingPoint1.x, endingPoint1.y);
                    
                    startingPointMoveAll.offset(touchCurrentPt.x- touchDownPt.x, touchCurrentPt.y - touchDownPt.y); 
                    kneePointMoveAll.offset(touchCurrentPt.x- touchDownPt.x, touchCurrentPt.y - touchDownPt.y ); 
                    endingPointMoveAll.offset(touchCurrentPt.x- touchDownPt.x, touchCurrentPt.y - touchDownPt.y); 
                    
                    RectF newRectF = new RectF(textRectMoveAll);
                    readerController.getRenderer().isRectVisible(pageView.getPageIndex(), newRectF);
                    if (inPropertyBar) {
                        pendingRefresh = true;
                    } else {
                        if (propertyBar.isShowing()) {
                            propertyBar.updateAnchorRect( newRectF );
                        } else {
                            propertyBar.setAnchorRect( newRectF );
                        }
                    }
                    
                    pageView.toDocRect(annotRectMoveAll);
                    pageView.toDocRect(textRectMoveAll);
                    pageView.toDocDMPoint(startingPointMoveAll);
                    pageView.toDocDMPoint(kneePointMoveAll);
                    pageView.toDocDMPoint(endingPointMoveAll);
                    
                    modifiedBBox = CommonUtil.toDMRectF(annotRectMoveAll);
                    DM_RectF modifiedMoveAllTextBBox = CommonUtil.toDMRectF(textRectMoveAll);
                    
                    modifyAnnotFields(pageView, annot, modifiedBBox, modifiedMoveAllTextBBox, startingPointMoveAll, kneePointMoveAll, endingPointMoveAll, ((CO_Annot)annot).getTextColor(), annot.getOpacity(), ((CO_Annot)annot).getFont(), ((CO_Annot)annot).getFontSize(), ((CO_Annot)annot).getContents(), ((CO_Annot)annot).getBorderType(), false);
                    
                    break;
                default:
                    break;
            }
            
            // Once an up event passes the guard, the drag state is reset whatever the mode.
            this.touchActive = false;
            this.touchDownPt.set(0, 0);
            this.touchCurrentPt.set(0, 0);
            this.dragMode = -1;
            this.hitPosition = -1;
            
            this.touchActive = false;
            
            handled = true; 
            break;
        }
        case MotionEvent.ACTION_MOVE:
        {
            // Moves are ignored without an active drag, when the selection or page changed, while
            // editing, or for another author's annotation.
            if (!this.touchActive || 
                    pageView.getPageIndex() != annot.getPage().getPageIndex() || 
                    annot != readerController.getRenderer().getDocument().getCurrentAnnot() || 
                    editing ||
                    CommonUtil.isForeignAuthor( this.readerController.getRenderer().getDocument(), annot) )  
            {  
                return false;
            } 
            
            // A move to the same position changes nothing but still counts as handled.
            if (!(x == touchCurrentPt.x && y == touchCurrentPt.y)) { 
             
                RectF annotRect1;
                RectF textRect1;
                
                annotRect1 = annot.getBBox().toRectF();
                textRect1 = ((CO_Annot)annot).getTextBBox().toRectF();
                pageView.hitTestRect(annotRect1);
                pageView.hitTestRect(textRect1);
                
                DM_PointF startingPoint1 = new DM_PointF(((CO_Annot)annot).getStartingPt().x, ((CO_Annot)annot).getStartingPt().y);
                DM_PointF kneePoint1 = new DM_PointF(((CO_Annot)annot).getKneePt().x, ((CO_Annot)annot).getKneePt().y);
                DM_PointF endingPoint1 = new DM_PointF(((CO_Annot)annot).getEndingPt().x, ((CO_Annot)annot).getEndingPt().y);
                
                pageView.hitTestDMPoint(startingPoint1);
                pageView.hitTestDMPoint(kneePoint1);
                pageView.hitTestDMPoint(endingPoint1);
                
                switch (this.dragMode) {
                case 0:
                {
                    // annotMovedB is where the preview was at the last accepted point, and
                    // textMoved is where the box goes for this event. Both areas are repainted so
                    // the old preview is cleared.
                    RectF annotMovedB = new RectF(annotRect1);
                    RectF annotMoved = new RectF(annotRect1);
                    RectF textMoved = new RectF(textRect1);
                    
                    annotMovedB.offset(touchCurrentPt.x - touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    textMoved.offset(x - touchDownPt.x, y - touchDownPt.y);
                    kneePoint1.offset(touchCurrentPt.x - touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    endingPoint1.offset(touchCurrentPt.x - touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    
                    AnnotGeometry.fitGeometry(readerController.getRenderer(), annot.getPage().getPageIndex(), textMoved, startingPoint1, kneePoint1, endingPoint1);
                    
                    annotMoved.union(AnnotGeometry.boundsOfPoints(startingPoint1.x, startingPoint1.y, kneePoint1.x, kneePoint1.y, endingPoint1.x, endingPoint1.y));
                    
                    // keep the text box inside the page
                    float shiftX = 0;
                    float shiftY = 0;
                    // The shift keeps the box at least 2 dp inside each page edge. The right and
                    // bottom checks run last, so they win when both sides are out. For example,
                    // page width 600, edge 2 and box right at 610 give shiftX = 600 - 610 - 2 =
                    // -12, so right ends at 598.
                    float edge = AnnotGeometry.dpToPage(readerController.getRenderer(), annot.getPage().getPageIndex(), 2);
                    
                    if (textMoved.left < edge) {
                        shiftX = -textMoved.left + edge;
                    }
                    
                    if (textMoved.top < edge) {
                        shiftY = -textMoved.top + edge;
                    }
                    
                    if (textMoved.right > pageView.getPageWidth() - edge) {
                        shiftX = pageView.getPageWidth() - textMoved.right - edge;
                    }
                    
                    if (textMoved.bottom > pageView.getPageHeight() - edge) {
                        shiftY = pageView.getPageHeight() - textMoved.bottom - edge;
                    }
                    
                    textMoved.offset(shiftX, shiftY);
                    
                    annotMovedB.union(annotMoved);
                    annotMovedB.union(textMoved);
                    annotMovedB.inset(-padding - margin, -padding - margin);
                    pageView.invalidateRect( CommonUtil.toRect(annotMovedB) );
                    
                    // During the drag the menu bar is hidden and its anchor updated, and the color
                    // bar is dismissed with its deferred refresh dropped.
                    RectF newRect5 = new RectF( textMoved );
                    readerController.getRenderer().isRectVisible(pageView.getPageIndex(), newRect5);
                    if (propertyBar.isShowing()) {
                        propertyBar.dismiss();
                        propertyBar.updateAnchorRect( newRect5 );
                    }
                    
                    if (inPropertyBar) {
                        pendingRefresh = false;
                        propertyBarEditor.dismiss();
                    }
                    
                    // The accepted point includes the shift, so the preview in drawAnnot, which
                    // uses touchCurrentPt minus touchDownPt, also stays inside the page.
                    touchCurrentPt.set(x, y);
                    touchCurrentPt.offset(shiftX, shiftY);
                    break;
                }
                case 1:
                {
                    // Two matrices are built: resizeMatrix1 from the last accepted delta and
                    // resizeMatrixNow from this event's position. The leader is reattached to the
                    // last accepted box. The repaint covers the old and new leader bounds and both
                    // boxes, grown by 8 dp.
                    Matrix resizeMatrix1 = AnnotGeometry.resizeMatrix(this.hitPosition, textRect1, touchCurrentPt.x - touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    Matrix resizeMatrixNow = AnnotGeometry.resizeMatrix(this.hitPosition, textRect1, x - touchDownPt.x, y- touchDownPt.y);
                    
                    RectF annotMoved1 = new RectF(textRect1);
                    RectF textMoved1 = new RectF(textRect1);
                    RectF textMovedB1 = new RectF(textRect1);
                    
                    resizeMatrixNow.mapRect(textMovedB1);
                    resizeMatrix1.mapRect(annotMoved1);
                    resizeMatrix1.mapRect(textMoved1);
                
                    RectF oldBounds = AnnotGeometry.boundsOfPoints(startingPoint1.x, startingPoint1.y, kneePoint1.x, kneePoint1.y, endingPoint1.x, endingPoint1.y);
                    
                    if( kneePoint1.x < endingPoint1.x)
                    {   
                        endingPoint1.set(textMoved1.left, (textMoved1.top + textMoved1.bottom) / 2); 
                        kneePoint1.set( endingPoint1.x - AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30), endingPoint1.y );
                    } 
                    else if( kneePoint1.x > endingPoint1.x)
                    {
                        endingPoint1.set(textMoved1.right, (textMoved1.top + textMoved1.bottom) / 2);
                        kneePoint1.set( endingPoint1.x + AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30), endingPoint1.y );
                    }
                    else if( kneePoint1.y < endingPoint1.y )
                    {
                        endingPoint1.set((textMoved1.left + textMoved1.right) / 2, textMoved1.top);
                        kneePoint1.set( endingPoint1.x , endingPoint1.y- AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30 ) );
                    }else if( kneePoint1.y > endingPoint1.y )
                    {
                        endingPoint1.set((textMoved1.left + textMoved1.right) / 2, textMoved1.bottom);
                        kneePoint1.set( endingPoint1.x , endingPoint1.y + AnnotGeometry.dpToPage( readerController.getRenderer(),  annot.getPage().getPageIndex(), 30 ) );
                    }
                    
                    AnnotGeometry.fitGeometry(readerController.getRenderer(), annot.getPage().getPageIndex(), textMoved1, startingPoint1, kneePoint1, endingPoint1);
                    
                    RectF newBounds = AnnotGeometry.boundsOfPoints(startingPoint1.x, startingPoint1.y, kneePoint1.x, kneePoint1.y, endingPoint1.x, endingPoint1.y);
                    
                    float handlePadding = AnnotGeometry.dpToPage(readerController.getRenderer(), annot.getPage().getPageIndex(), 8);
                    // handleOffset gives the correction added to the accepted point for the
                    // grabbed handle.
                    PointF adjustedPt = AnnotGeometry.handleOffset(hitPosition, pageView, textMovedB1, handlePadding);
                    
                    annotMoved1.union( oldBounds );
                    annotMoved1.union( textMoved1 ); 
                    annotMoved1.union( newBounds );
                    annotMoved1.union( textMovedB1 );
                    annotMoved1.inset(-handlePadding, -handlePadding);
                    pageView.invalidateRect( CommonUtil.toRect(annotMoved1) );
                    
                    RectF newRectF = new RectF( textMoved1 );
                    
                    readerController.getRenderer().isRectVisible(pageView.getPageIndex(), newRectF);
                    if (propertyBar.isShowing()) {
                        propertyBar.dismiss();
                        propertyBar.updateAnchorRect( newRectF );
                    }
                    
                    if (inPropertyBar) {
                        pendingRefresh = false;
                        propertyBarEditor.dismiss();
                    }
                    
                    // Each axis follows the finger only while the new box stays above the minimum
                    // on that axis and still overlaps touchBBox, with 1 unit of slack. Otherwise
                    // that axis keeps its last accepted value, so the box stops changing there.
                    // For example, with minWidth 30, a drag that would make the box 20 wide leaves
                    // x where it was.
                    if (textMovedB1.width() > minWidth && textMovedB1.left + 1 < touchBBox.right && textMovedB1.right > touchBBox.left + 1) {
                        touchCurrentPt.set(x, touchCurrentPt.y);
                        touchCurrentPt.offset(adjustedPt.x, 0);
                    }
                    
                    if (textMovedB1.height() > minHeight &&  textMovedB1.top + 1 < touchBBox.bottom && textMovedB1.bottom > touchBBox.top + 1) {
                        touchCurrentPt.set(touchCurrentPt.x, y);
                        touchCurrentPt.offset(0, adjustedPt.y);
                    }  
                    
                    break;
                }
                case 2:
                {
                    // The starting point moves by the last accepted delta and is refitted. The
                    // shift that keeps the leader bounds 2 dp inside the page is then added to
                    // this event's position.
                    RectF annotMovedStarting = new RectF(annotRect1);
                    
                    startingPoint1.offset(touchCurrentPt.x- touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    
                    AnnotGeometry.fitGeometry(readerController.getRenderer(), annot.getPage().getPageIndex(), textRect1, startingPoint1, kneePoint1, endingPoint1); 
                   
                    RectF bounds = AnnotGeometry.boundsOfPoints(startingPoint1.x, startingPoint1.y, kneePoint1.x, kneePoint1.y, endingPoint1.x, endingPoint1.y);
                    float shiftX = 0;
                    float shiftY = 0;
                    float edge = AnnotGeometry.dpToPage(readerController.getRenderer(), annot.getPage().getPageIndex(), 2);                      
                    
                    if (bounds.left < edge) {
                        shiftX = - bounds.left + edge;
                    }
                    
                    if (bounds.top < edge) {
                        shiftY = - bounds.top + edge;
                    }
                    
                    if (bounds.right > pageView.getPageWidth() - edge) {
                        shiftX = pageView.getPageWidth() - bounds.right - edge;
                    }
                    
                    if (bounds.bottom > pageView.getPageHeight() - edge) {
                        shiftY = pageView.getPageHeight() - bounds.bottom - edge;
                    }
                    
                    bounds.offset(shiftX, shiftY);
                    annotMovedStarting.union( bounds );
                    annotMovedStarting.inset(-padding - margin, -padding - margin);
                    pageView.invalidateRect( CommonUtil.toRect(annotMovedStarting) );
                    
                    RectF startingNewRectF = new RectF( bounds );
                    readerController.getRenderer().isRectVisible(pageView.getPageIndex(), startingNewRectF);
                    if (propertyBar.isShowing()) {
                        propertyBar.dismiss();
                        propertyBar.updateAnchorRect( startingNewRectF );
                    }
                    
                    if (inPropertyBar) {
                        pendingRefresh = false;
                        propertyBarEditor.dismiss();
                    }
                    
                    touchCurrentPt.set(x, y);
                    touchCurrentPt.offset(shiftX, shiftY);
                    break;
                }
                case 3:
                {
                    // Same clamping as mode 2, applied to the bounds after the knee slides along
                    // its axis.
                    RectF annotMovedEnding = new RectF(annotRect1);
              
                    if( kneePoint1.x == endingPoint1.x ) 
                    {
                       kneePoint1.offset( 0, touchCurrentPt.y - touchDownPt.y);
                    }
                    else if( kneePoint1.y == endingPoint1.y)
                    {
                       kneePoint1.offset( touchCurrentPt.x - touchDownPt.x, 0);
                    }
                    
                    RectF bounds = AnnotGeometry.boundsOfPoints( startingPoint1.x,  startingPoint1.y,  kneePoint1.x,  kneePoint1.y, endingPoint1.x,  endingPoint1.y);
                    
                    float shiftX = 0;
                    float shiftY = 0;
                    float edge = AnnotGeometry.dpToPage(readerController.getRenderer(), annot.getPage().getPageIndex(), 2);
                    
                    if (bounds.left < edge) {
                        shiftX = - bounds.left + edge;
                    }
                    
                    if (bounds.top < edge) {
                        shiftY = - bounds.top + edge;
                    }
                    
                    if (bounds.right> pageView.getPageWidth() - edge) {
                        shiftX = pageView.getPageWidth() - bounds.right - edge;
                    }
                    
                    if (bounds.bottom > pageView.getPageHeight() - edge) {
                        shiftY = pageView.getPageHeight() - bounds.bottom - edge;
                    }
                    
                    bounds.offset(shiftX, shiftY);
                    
                    annotMovedEnding.union( bounds );
                    annotMovedEnding.inset(-padding - margin, -padding - margin);
                    pageView.invalidateRect( CommonUtil.toRect(annotMovedEnding) );
                    
                    RectF behaverNewRectF = new RectF( bounds );        
                    readerController.getRenderer().isRectVisible(pageView.getPageIndex(), behaverNewRectF);
                    if (propertyBar.isShowing()) {
                        propertyBar.dismiss();
                        propertyBar.updateAnchorRect( behaverNewRectF );
                    }
                    
                    if (inPropertyBar) {
                        pendingRefresh = false;
                        propertyBarEditor.dismiss();
                    }
                    
                    touchCurrentPt.set(x, y);
                    touchCurrentPt.offset(shiftX, shiftY);
                    break;
                }
                case 4:
                {
                    // Whole-annotation move: the bounding box at this position is clamped 2 dp
                    // inside the page and repainted together with the previous preview position.
                    RectF annotMovedB2 = new RectF(annotRect1);
                    RectF annotMoved2 = new RectF(annotRect1);
                    
                    annotMovedB2.offset(touchCurrentPt.x - touchDownPt.x, touchCurrentPt.y - touchDownPt.y);
                    annotMoved2.offset(x - touchDownPt.x, y- touchDownPt.y);
                    
                    float shiftX = 0;
                    float shiftY = 0;
                    float edge = AnnotGeometry.dpToPage(readerController.getRenderer(), annot.getPage().getPageIndex(), 2);
                    
                    if (annotMoved2.left < edge) {
                        shiftX = -annotMoved2.left + edge;
                    }
                    
                    if (annotMoved2.top < edge) {
                        shiftY = -annotMoved2.top + edge;
                    }
                    
                    if (annotMoved2.right > pageView.getPageWidth() - edge) {
                        shiftX = pageView.getPageWidth() - annotMoved2.right - edge;
                    }
                    
                    if (annotMoved2.bottom > pageView.getPageHeight() - edge) {
                        shiftY = pageView.getPageHeight() - annotMoved2.bottom - edge;
                    }
                    
                    annotMoved2.offset(shiftX, shiftY);
                    
                    annotMovedB2.union(annotMoved2);
                    annotMovedB2.inset(-padding - margin, -padding - margin);
                    pageView.invalidateRect( CommonUtil.toRect(annotMovedB2) );
                    
                    RectF newLongPressnewRectF = new RectF( annotMoved2 );
                    
                    readerController.getRenderer().isRectVisible(pageView.getPageIndex(), newLongPressnewRectF);
                    if (propertyBar.isShowing()) {
                        propertyBar.dismiss();
                        propertyBar.updateAnchorRect( newLongPressnewRectF );
                    }
                    
                    if (inPropertyBar) {
                        pendingRefresh = false;
                        propertyBarEditor.dismiss();
                    }
                    
                    touchCurrentPt.set(x, y);
                    touchCurrentPt.offset(shiftX, shiftY);
                    
                    break;
                }
                default:
                    break;
                }
              
            }
            handled = true; 
            break;
        }
        // Cancel drops the drag and the tap offset without storing anything.
        case MotionEvent.ACTION_CANCEL:
            this.touchActive = false;
            this.touchDownPt.set(0, 0);
            this.touchCurrentPt.set(0, 0);
            this.pendingOffset.set(0, 0);
            this.dragMode = -1;
            this.hitPosition = -1;
            
            handled = false; 
            break;
        // On the selected annotation's own page, a hit while editing records the tap position as
        // pendingOffset and repaints the bounding box. A miss there, with typed text that differs
        // from the contents, stores the text and deselects. Anything else on the selected
        // annotation deselects it.
        case 100:
        case 101:
        {
            if (annot == readerController.getRenderer().getDocument().getCurrentAnnot()) {
                
                if (pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                    if (hitTest(annot, point) && editing) {
                        
                        // The tap is stored converted with toPagePoint; drawAnnot converts it
                        // again with isPointInPage.
                        PointF initialPDFPoint = new PointF(x, y);
                        pageView.toPagePoint(initialPDFPoint);
                        pendingOffset.set(initialPDFPoint.x, initialPDFPoint.y);
                        textComposer.refresh();
                        RectF annotRect = annot.getBBox().toRectF();
                        pageView.hitTestRect(annotRect);
                        readerController.getRenderer().invalidate( CommonUtil.toRect(annotRect) );
                        handled = true; 
                        break;
                    }
                } 
                
                if (pageView.getPageIndex() == annot.getPage().getPageIndex() && !hitTest(annot, pdfPoint1) && editText != null && !editText.getText().toString().equals(annot.getContents())) {
                    // Storing typed text: the box keeps its left, right and top but takes
                    // minHeight as its height. The leader is refitted, the bounding box becomes
                    // the box joined with the point bounds, and modifyAnnotFields stores the text
                    // without an event.
                    RectF constrainedTextRect = ((CO_Annot)annot).getTextBBox().toRectF();
                    pageView.hitTestRect(constrainedTextRect);
                    RectF textBBox = new RectF(constrainedTextRect.left, constrainedTextRect.top, constrainedTextRect.right, constrainedTextRect.top + minHeight);
        
                    DM_PointF startPt = ((CO_Annot)annot).getStartingPt();
                    DM_PointF kneePt = ((CO_Annot)annot).getKneePt();
                    DM_PointF endPt = ((CO_Annot)annot).getEndingPt();
                    
                    pageView.hitTestDMPoint(startPt);
                    pageView.hitTestDMPoint(kneePt);
                    pageView.hitTestDMPoint(endPt);
                    
                    AnnotGeometry.fitGeometry(readerController.getRenderer(), annot.getPage().getPageIndex(), textBBox, startPt, kneePt, endPt);
                    
                    RectF initialRect = AnnotGeometry.boundsOfPoints(startPt.x, startPt.y, kneePt.x,kneePt.y, endPt.x,endPt.y);
                    initialRect.union(textBBox);
                    
                    pageView.toDocRect(textBBox);
                    pageView.toDocRect(initialRect);
                    pageView.toDocDMPoint(startPt);
                    pageView.toDocDMPoint(kneePt);
                    pageView.toDocDMPoint(endPt);
                    
                    modifyAnnotFields(pageView, annot, CommonUtil.toDMRectF(initialRect), CommonUtil.toDMRectF(textBBox), startPt, kneePt, endPt, ((CO_Annot)annot).getTextColor(), annot.getOpacity(), ((CO_Annot)annot).getFont(), ((CO_Annot)annot).getFontSize(), editText.getText().toString(), ((CO_Annot)annot).getBorderType(), false);
                   
                    // The selection is cleared only after the text is stored.
                    readerController.getRenderer().getDocument().setCurrentAnnot(null, true);
                    handled = true; 
                    break;
                }
    
                readerController.getRenderer().getDocument().setCurrentAnnot(null, true);
                handled = true; 
                break;
            } else {
                // Tapping a callout that is not selected selects it.
                readerController.getRenderer().getDocument().setCurrentAnnot(annot, true);
                handled = true; 
                break;
            }
        }
        default:
            handled = false;
            break;
       }
       
       return handled;
    }


    /**
     * Returns the annotation's stored bounding box; containsPoint uses it as the coarse test
     * before the segment checks.
     */
    @Override
    public DM_RectF getBoundingBox(DM_Annot annot) {
      return annot.getBBox();
    }


    /**
     * Converts the bar's percentage with percentToAlpha and stores it through modifyAnnotFields
     * when it differs. Geometry is unchanged and no event is sent.
     */
    public void setOpacity(int opacity) 
    {
        DM_Annot currentAnnot = readerController.getRenderer().getDocument().getCurrentAnnot();
        
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
            if (CommonUtil.percentToAlpha(opacity) != currentAnnot.getOpacity()) 
            {
                PageView pageView = readerController.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
                modifyAnnotFields(pageView, currentAnnot, currentAnnot.getBBox(), ((CO_Annot)currentAnnot).getTextBBox(), ((CO_Annot)currentAnnot).getStartingPt(), ((CO_Annot)currentAnnot).getKneePt(), ((CO_Annot)currentAnnot).getEndingPt(), ((CO_Annot)currentAnnot).getTextColor(), CommonUtil.percentToAlpha(opacity), ((CO_Annot)currentAnnot).getFont(), ((CO_Annot)currentAnnot).getFontSize(), currentAnnot.getContents(), ((CO_Annot)currentAnnot).getBorderType(), false);
            }
        }
    }


    /**
     * Ends a selection session. The bars are dismissed. If the page has expired, the editing state
     * is torn down and nothing is stored. Otherwise typed text that differs from the saved text is
     * stored first. Then, if commit is false or nothing was applied during the session, the saved
     * values are written back; if not, the final state is stored again. That second store sends an
     * event only when the state differs from the saved values.
     */
    @Override
    public void refreshAnnot(DM_Annot currentAnnot, boolean commit) {
       
        propertyBar.setActionListener(null);
        propertyBar.dismiss();
        if (inPropertyBar) {
            inPropertyBar = false;
            propertyBarEditor.dismiss();
        }
        // pendingRefresh is set on every exit from a session.
        pendingRefresh = true;
        DM_Page page = currentAnnot.getPage();
        if (page.isExpiried()) {
            
            // Teardown: removePage(0) on the renderer, pendingAnnot cleared, edit field unfocused
            // and removed, editing off, composer callbacks removed, size limits and tap offset
            // reset.
            readerController.getRenderer().removePage(0);
            pendingAnnot = null;
            
            ClickGuard.clearFocus(editText); 
            readerController.getController().getRootLayout().removeView(editText);
            editing = false;
            textComposer.getHostView().removeCallbacks(textComposer.getHostView());
            minWidth = 0;
            minHeight = 0;
            pendingOffset.set(0, 0);
            
            modified = false;
            return;
        }
        
        DM_RectF bBox = currentAnnot.getBBox();
        // Captured before any change so the final repaint covers the original position.
        RectF annotRect = new RectF(bBox.left, bBox.top, bBox.right, bBox.bottom);
        
        PageView pageView = readerController.getRenderer().getPageView(page.getPageIndex());
       
        // Typed text is stored with a box minHeight tall at the old top and the leader refitted.
        // The geometry goes through isRectInPage and isPointInPage before fitting, and through
        // hitTestRect and hitTestPoint after. This store sets modified, so a committing call then
        // takes the commit branch.
        if (editText != null && !editText.getText().toString().equals(lastContents))
        {
            RectF textBBox = ((CO_Annot)currentAnnot).getTextBBox().toRectF();
            readerController.getRenderer().isRectInPage(currentAnnot.getPage().getPageIndex(), textBBox);
            RectF constrainedTextRect = new RectF(textBBox.left, textBBox.top, textBBox.right, textBBox.top + minHeight);
            
            PointF startP = new PointF(((CO_Annot)currentAnnot).getStartingPt().x, ((CO_Annot)currentAnnot).getStartingPt().y);
            PointF kneeP = new PointF(((CO_Annot)currentAnnot).getKneePt().x, ((CO_Annot)currentAnnot).getKneePt().y);
            PointF endP = new PointF(((CO_Annot)currentAnnot).getEndingPt().x, ((CO_Annot)currentAnnot).getEndingPt().y);
            readerController.getRenderer().isPointInPage(currentAnnot.getPage().getPageIndex(), startP);
            readerController.getRenderer().isPointInPage(currentAnnot.getPage().getPageIndex(), kneeP);
            readerController.getRenderer().isPointInPage(currentAnnot.getPage().getPageIndex(), endP);
            
            DM_PointF startPoint = new DM_PointF(startP.x, startP.y);
            DM_PointF kneePoint = new DM_PointF(kneeP.x, kneeP.y);
            DM_PointF endPoint = new DM_PointF(endP.x, endP.y);
            
            AnnotGeometry.fitGeometry(readerController.getRenderer(), currentAnnot.getPage().getPageIndex(), constrainedTextRect, startPoint, kneePoint, endPoint);
            
            RectF initialRect = AnnotGeometry.boundsOfPoints(startPoint.x, startPoint.y, kneePoint.x,kneePoint.y, endPoint.x,endPoint.y);
            initialRect.union(constrainedTextRect);
            
            readerController.getRenderer().hitTestRect(currentAnnot.getPage().getPageIndex(), constrainedTextRect);
            
            PointF startP1 = new PointF(startPoint.x, startPoint.y);
            PointF kneeP1= new PointF(kneePoint.x, kneePoint.y);
            PointF endP1= new PointF(endPoint.x, endPoint.y);
            
            readerController.getRenderer().hitTestRect(currentAnnot.getPage().getPageIndex(), initialRect);
            
            readerController.getRenderer().hitTestPoint(currentAnnot.getPage().getPageIndex(), startP1);
            readerController.getRenderer().hitTestPoint(currentAnnot.getPage().getPageIndex(), kneeP1);
            readerController.getRenderer().hitTestPoint(currentAnnot.getPage().getPageIndex(), endP1);
            
            DM_PointF startPoint1 = new DM_PointF(startP1.x, startP1.y);
            DM_PointF kneePoint1 = new DM_PointF(kneeP1.x, kneeP1.y);
            DM_PointF endPoint1 = new DM_PointF(endP1.x, endP1.y);
            
            modifyAnnotFields(pageView, currentAnnot, CommonUtil.toDMRectF(initialRect), CommonUtil.toDMRectF(constrainedTextRect), startPoint1, kneePoint1, endPoint1, ((CO_Annot)currentAnnot).getTextColor(), currentAnnot.getOpacity(), ((CO_Annot)currentAnnot).getFont(), ((CO_Annot)currentAnnot).getFontSize(), editText.getText().toString(), ((CO_Annot)currentAnnot).getBorderType(), false);
        }
           
        // Rollback: the saved values are written back onto the annotation directly, with no undo
        // item. The points are the saved copies and the boxes are the saved objects.
        if (!commit || !modified) {
            ((CO_Annot)currentAnnot).setTextColor(lastTextColor);
            currentAnnot.setOpacity(lastOpacity);
            currentAnnot.setBBox(lastBBox);
            ((CO_Annot)currentAnnot).setFont(lastFont);
            ((CO_Annot)currentAnnot).setFontSize(lastFontSize);
            currentAnnot.setContents(lastContents);
            
            ((CO_Annot)currentAnnot).setStartingPt(lastStartingPt);
            ((CO_Annot)currentAnnot).setKneePt(lastKneePt);
            ((CO_Annot)currentAnnot).setEndingPt(lastEndingPt);
            ((CO_Annot)currentAnnot).setTextBBox(lastTextBBox);
            ((CO_Annot)currentAnnot).setBorderType(lastBorderType);
        }
        else 
        {
            // When every field matches the saved values, the store is local only, so an unchanged
            // session adds no undo step. Any difference sends one modify event, whose previous
            // values are the saved ones.
            if( this.lastTextColor == ((CO_Annot)currentAnnot).getTextColor() &&
                    this.lastOpacity  == currentAnnot.getOpacity()            &&
                    this.lastBBox.equals( currentAnnot.getBBox() )            &&
                    this.lastContents.equals( currentAnnot.getContents() )    &&
                    this.lastFontSize == ((CO_Annot)currentAnnot).getFontSize() &&
                    this.lastFont.equals( ((CO_Annot)currentAnnot).getFont() ) &&
                    this.lastStartingPt.x == ((CO_Annot)currentAnnot).getStartingPt().x &&
                    this.lastStartingPt.y == ((CO_Annot)currentAnnot).getStartingPt().y &&
                    this.lastKneePt.x == ((CO_Annot)currentAnnot).getKneePt().x &&
                    this.lastKneePt.y == ((CO_Annot)currentAnnot).getKneePt().y &&
                    this.lastEndingPt.x == ((CO_Annot)currentAnnot).getEndingPt().x &&
                    this.lastEndingPt.y == ((CO_Annot)currentAnnot).getEndingPt().y &&
                    this.lastTextBBox.equals( ((CO_Annot)currentAnnot).getTextBBox() ) &&
                    this.lastBorderType == ((CO_Annot)currentAnnot).getBorderType()
            )
            {
                modifyAnnotFields(pageView, currentAnnot, currentAnnot.getBBox(), ((CO_Annot)currentAnnot).getTextBBox(), ((CO_Annot)currentAnnot).getStartingPt(), ((CO_Annot)currentAnnot).getKneePt(), ((CO_Annot)currentAnnot).getEndingPt(), ((CO_Annot)currentAnnot).getTextColor(), currentAnnot.getOpacity(), ((CO_Annot)currentAnnot).getFont(), ((CO_Annot)currentAnnot).getFontSize(), currentAnnot.getContents(), ((CO_Annot)currentAnnot).getBorderType(), false);
            }
            else
            {
                modifyAnnotFields(pageView, currentAnnot, currentAnnot.getBBox(), ((CO_Annot)currentAnnot).getTextBBox(), ((CO_Annot)currentAnnot).getStartingPt(), ((CO_Annot)currentAnnot).getKneePt(), ((CO_Annot)currentAnnot).getEndingPt(), ((CO_Annot)currentAnnot).getTextColor(), currentAnnot.getOpacity(), ((CO_Annot)currentAnnot).getFont(), ((CO_Annot)currentAnnot).getFontSize(), currentAnnot.getContents(), ((CO_Annot)currentAnnot).getBorderType(), true);
            }
            
        }
        
        // When committing on a page with a view, the repaint area is the original bounding box
        // grown by 200 units, and the teardown fields are left as they are here. Otherwise the
        // teardown runs at once.
        if (pageView != null && commit) {
            readerController.getRenderer().isRectInPage(page.getPageIndex(), annotRect);
            annotRect.inset(-200, -200);
            pageView.invalidateRect( CommonUtil.toRect(annotRect), commit, false, new CalloutDeselectCallback(this, pageView, currentAnnot));
        } else {
            readerController.getRenderer().removePage(0);
            pendingAnnot = null;
          
            ClickGuard.clearFocus(editText); 
            readerController.getController().getRootLayout().removeView(editText);
            editing = false;
            textComposer.getHostView().removeCallbacks(textComposer.getHostView());
            minWidth = 0;
            minHeight = 0;
            pendingOffset.set(0, 0);
        }
        
        // modified is cleared after every session end that reaches this point.
        modified = false;
    }

}
