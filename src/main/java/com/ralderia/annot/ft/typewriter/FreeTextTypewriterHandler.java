/*
 * Adds, modifies, deletes, moves and edits typewriter-style free-text annotations, and draws the
 * in-place text editor on the page. Every change is described by an undo item (add, modify or
 * delete) whose contents are also laid out into text lines by TextComposer in page-view
 * coordinates, then dispatched through handleJniEvent with a callback object that receives the
 * item. setAnnotEditing opens an edit session: it snapshots the annotation into the last* fields,
 * creates the EditText and composer, and wires the property bar. During the session the setters,
 * drags and taps apply changes locally through updateAnnotProperties, which pairs new values with
 * that snapshot. refreshAnnot closes the session by either sending one modify event or restoring
 * the snapshot, and then tears the editor down.
 */
package com.ralderia.annot.ft.typewriter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyListener;

import java.util.ArrayList;

class FreeTextTypewriterHandler implements AnnotHandler
{
    /**
     * lastFontSize, lastBBox, lastContents, lastColor, lastOpacity, lastFont and lastComposedText
     * hold the snapshot taken in setAnnotEditing. updateAnnotProperties uses them as the "last"
     * side of every modify item, and refreshAnnot compares against them or writes them back.
     */
    private float lastFontSize;
    private DM_RectF lastBBox;
    private String lastContents;
    /**
     * While true, a drag cannot start, onDraw skips its updates, drawAnnot omits the dashed frame,
     * and the layout may grow to the page edges. refreshAnnot clears it when the session ends.
     */
    boolean editingText;
    /**
     * refreshAnnot clears this and dismisses the color bar when it is set. A touch-up during a
     * drag only marks the bar as pending while this is set, instead of moving the property bar
     * anchor.
     */
    private boolean propertyBarShown;
    private boolean propertyBarPending;
    /**
     * Set by applyModifyUndoItem whenever it applies values locally, and reset at the end of
     * refreshAnnot. Together with reRender it decides whether refreshAnnot commits the session or
     * rolls it back.
     */
    boolean modified;
    /**
     * Recomputed on every drawAnnot, so it is zero until the editor has been drawn once. It pads
     * the dashed frame and every invalidated rectangle.
     */
    int frameMargin;
    EditText editText;
    TextComposer textComposer;
    /**
     * Laid-out text size in page-view coordinates. It sizes the dashed frame and becomes the
     * annotation's box when edited text is committed. Zeroed when the session ends.
     */
    float textWidth;
    float textHeight;
    private int lastColor;
    private int lastOpacity;
    private String lastFont;
    private boolean dragging = false;
    private boolean moved = false;
    private ArrayList<String> lastComposedText = new ArrayList<>();
    /**
     * Tap position in document coordinates. (0,0) means no tap, so drawAnnot converts it to view
     * coordinates only when it is non-zero.
     */
    PointF caretPoint = new PointF(0.0F, 0.0F);
    RectF displayRect = new RectF();
    /**
     * When true, drawAnnot puts the composer's selection one character past the EditText's
     * selection end.
     */
    boolean caretAfterSelection = false;
    ReadController reader = AppInstance.getInstance().getReader();
    private Context context = AppInstance.getInstance().getContext();
    AppInstance app = AppInstance.getInstance();
    private int activePointerId = -1;
    /**
     * downPoint and currentPoint are in page-view coordinates, and their difference is the live
     * drag offset. onDraw, drawAnnot and onAnnotTouch all apply that offset. Both points are reset
     * to (0,0) after each gesture, so the offset is zero when idle.
     */
    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();
    private Paint strokePaint;
    private ArrayList<Integer> menuItems;
    int borderWidth;
    PropertyBar propertyBar;
    private ColorBar propertyBarHelper;
    /**
     * drawAnnot draws only this annotation. refreshAnnot sets it back to null when editing ends.
     */
    DM_Annot editingAnnot;
    private PropertyListener propertyListener;

    /**
     * Builds the anti-aliased dashed stroke used for the edit frame, and takes the property bar
     * and color bar from the reader's controller. The reader comes from AppInstance through the
     * field initializers.
     */
    FreeTextTypewriterHandler(PropertyListener propertyListener)
    {
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setPathEffect(AnnotUtil.createDashPathEffect());
        this.strokePaint.setStrokeWidth(AnnotUtil.getDefaultOpacity());
        this.menuItems = new ArrayList<>();
        this.borderWidth = AnnotUtil.getDefaultItemCount();
        this.propertyBar = this.reader.getController().getPropertyBar();
        this.propertyBarHelper = this.reader.getController().getColorBar();
        this.editingAnnot = null;
        this.propertyListener = propertyListener;
    }

    /**
     * Applies externally supplied properties. Both the annotation's old contents and the new
     * normalized contents are composed at the item's box, so the item carries lines for both
     * states. The old colour, opacity, box, contents and font are read from the annotation itself,
     * not from the edit snapshot.
     */
    private void modifyWithProperties(DM_Annot annot, TypewriterProvider properties, boolean addToUndo, AnnotEventCallback callback)
    {
        TW_Annot typewriterAnnot = (TW_Annot) annot;
        TW_ModifyUndoItem item = new TW_ModifyUndoItem();
        item.mNM = typewriterAnnot.getNM();
        item.setCurrentValue(properties);
        // Falls back to the current page's view when the item's page has no view.
        PageView pageView = this.reader.getRenderer().getPageView(item.mPageIndex);
        if (pageView == null)
            pageView = this.reader.getRenderer().getPageView(this.reader.getRenderer().getCurrentPageIndex());
        RectF rect = item.mBBox.toRectF();
        pageView.hitTestRect(rect);
        if (this.textComposer == null)
            this.textComposer = new TextComposer();
        item.mContents = TextComposer.normalizeContents(item.mContents);
        item.mLastComposedText = this.textComposer.composeText(pageView, rect, typewriterAnnot.getContents(), item.mFont, item.mFontSize);
        item.mComposedText = this.textComposer.composeText(pageView, rect, item.mContents, item.mFont, item.mFontSize);
        item.mTextLineCount = item.mComposedText.size();
        item.mLastColor = annot.getColor();
        item.mLastOpacity = annot.getOpacity();
        item.mLastBBox = new DM_RectF(annot.getBBox());
        item.mLastContent = annot.getContents();
        item.mLastFont = typewriterAnnot.getFont();
        item.mLastFontSize = typewriterAnnot.getFontSize();
        typewriterAnnot.setAuthor(properties.getAuthor());
        // Passing an empty type makes applyModifyUndoItem only send the event, so the annotation
        // object is not changed here. Only the author is set directly, on the line above.
        applyModifyUndoItem(pageView, typewriterAnnot, item, true, addToUndo, "", callback);
    }

    /**
     * Starts the item from the annotation's current values, then overrides colour, opacity, font,
     * size, contents and box with the arguments and stamps the user's author name and the current
     * date. The "last" values come from the edit-start snapshot, so however many setter calls
     * happen in one session, the item always points back to the state at setAnnotEditing. The
     * non-empty type makes applyModifyUndoItem apply the values to the annotation, and sendEvent
     * decides whether an event is also dispatched.
     */
    private void updateAnnotProperties(PageView pageView, DM_Annot annot, DM_RectF bbox, int color, int opacity, String font, float fontSize, String contents, boolean sendEvent)
    {
        TW_ModifyUndoItem item = new TW_ModifyUndoItem();
        item.mPageIndex = annot.getPage().getPageIndex();
        item.setCurrentValue(annot);
        item.mNM = annot.getNM();
        item.mAuthor = AppInstance.getInstance().getUserInfo().getAuthorName();
        item.mModifiedDate = CommonUtil.nowPdfDate();
        item.mColor = color;
        item.mOpacity = opacity;
        item.mFont = font;
        item.mFontSize = fontSize;
        item.mContents = contents;
        // Copies the box field by field, so later changes to the caller's rectangle do not reach
        // the item.
        item.mBBox = new DM_RectF(bbox.left, bbox.top, bbox.right, bbox.bottom);
        RectF rect = item.mBBox.toRectF();
        pageView.hitTestRect(rect);
        if (this.textComposer == null)
            this.textComposer = new TextComposer();
        item.mComposedText = this.textComposer.composeText(pageView, rect, contents, font, fontSize);
        item.mTextLineCount = item.mComposedText.size();
        item.mLastColor = this.lastColor;
        item.mLastOpacity = this.lastOpacity;
        item.mLastBBox = this.lastBBox;
        item.mLastFont = this.lastFont;
        item.mLastFontSize = this.lastFontSize;
        item.mLastContent = this.lastContents;
        item.mLastComposedText = this.lastComposedText;
        applyModifyUndoItem(pageView, (TW_Annot) annot, item, sendEvent, true, "FreeTextTypewriter", null);
    }

    /**
     * Fills the color bar from the current annotation, or clears the selection when the current
     * annotation is not a TW_Annot.
     */
    private void showPropertyBar()
    {
        TW_Annot currentAnnot;
        if (this.reader.getRenderer().getDocument().getCurrentAnnot() instanceof TW_Annot)
            currentAnnot = (TW_Annot) this.reader.getRenderer().getDocument().getCurrentAnnot();
        else
            currentAnnot = null;
        if (currentAnnot == null)
        {
            this.reader.getRenderer().getDocument().setCurrentAnnot(null, true);
        }
        else
        {
            // the first slot of the palette holds the user's custom color
            int[] colors = new int[ColorBar.DEFAULT_COLORS.length];
            System.arraycopy(ColorBar.DEFAULT_COLORS, 0, colors, 0, colors.length);
            // Slot 0 is replaced by a stored custom colour, falling back to the default first
            // colour when none is stored.
            colors[0] = AnnotUtil.getAnnotIntOrDefault("FreeTextTypewriterModule", "CUSTOMCOLOR", ColorBar.DEFAULT_COLORS[0]);
            this.propertyBarHelper.setColors(colors);
            // Annotation colours are kept with red and blue swapped relative to the bar, so the
            // value is swapped back before display. Opacity is shown as a percent.
            this.propertyBarHelper.setIntProperty(1L, CommonUtil.swapRedBlue(currentAnnot.getColor()));
            this.propertyBarHelper.setIntProperty(2L, CommonUtil.toOpacityPercent(currentAnnot.getOpacity()));
            this.propertyBarHelper.setStringProperty(8L, currentAnnot.getFont());
            this.propertyBarHelper.setFloatProperty(16L, currentAnnot.getFontSize());
            this.propertyBarHelper.setArrowVisible(false);
            this.propertyBarHelper.setSupportedProperties(getSupportedProperties());
            this.propertyBarHelper.setPropertyChangeListener(this.propertyListener);
        }
    }

    /**
     * When the deleted annotation is the selected one, it is deselected first and the editor is
     * torn down: the keyboard is hidden, the EditText is removed and the caret blinker is stopped.
     * This relies on textComposer already existing from an edit session. The delete item then
     * records every value and the composed lines needed to describe the annotation, and the event
     * callback receives the annotation, the undo flag and the item.
     */
    public final void deleteAnnot(DM_Annot annot, boolean addToUndo, AnnotEventCallback callback)
    {
        if (annot == this.reader.getRenderer().getDocument().getCurrentAnnot())
        {
            this.reader.getRenderer().getDocument().setCurrentAnnot(null, false);
            ClickGuard.hideSoftInput(this.editText);
            this.reader.getController().getRootLayout().removeView(this.editText);
            this.textComposer.getCaretBlinker().removeCallbacks(this.textComposer.getCaretBlinker());
        }
        annot.getPage().retain();
        TW_DelUndoItem item = new TW_DelUndoItem();
        item.mPageIndex = annot.getPage().getPageIndex();
        item.mNM = annot.getNM();
        // Uses getTextColor, the same swapped-channel value the setters store, rather than
        // getColor.
        item.mColor = ((TW_Annot) annot).getTextColor();
        item.mOpacity = annot.getOpacity();
        item.mBBox = annot.getBBox();
        item.mAuthor = annot.getAuthor();
        item.mContents = annot.getContents();
        item.mFont = ((TW_Annot) annot).getFont();
        item.mFontSize = ((TW_Annot) annot).getFontSize();
        RectF rect = item.mBBox.toRectF();
        PageView pageView = this.reader.getRenderer().getPageView(item.mPageIndex);
        if (pageView == null)
            pageView = this.reader.getRenderer().getPageView(this.reader.getRenderer().getCurrentPageIndex());
        pageView.hitTestRect(rect);
        if (this.textComposer == null)
            this.textComposer = new TextComposer();
        // The item carries the composed lines and their count alongside the raw contents, laid out
        // at the box converted to view coordinates above.
        item.mComposedText = this.textComposer.composeText(pageView, rect, item.mContents, item.mFont, item.mFontSize);
        item.mTextLineCount = item.mComposedText.size();
        item.mModifiedDate = CommonUtil.nowPdfDate();
        TW_DelAnnotEvent event = new TW_DelAnnotEvent(item);
        event.mPageIndex = annot.getPage().getPageIndex();
        this.reader.getRenderer().getDocument().handleJniEvent(2, "FreeTextTypewriter", event, new RemoveAnnotWithUndoCallback(this, annot, addToUndo, item, callback));
    }

    // bit mask of color, opacity, font and font size
    private long getSupportedProperties()
    {
        // 1 colour + 2 opacity + 8 font + 16 font size = 27, matching the keys showPropertyBar
        // fills.
        return 27L;
    }

    private void prepareAnnotMenu(DM_Annot annot)
    {
        resetMenuItems(annot);
        this.propertyBar.setMenuItems(this.menuItems);
        this.propertyBar.setActionListener(new TypewriterMenuListener(this, annot));
    }

    /**
     * The list is rebuilt on each call. It stays empty when the annotation belongs to another
     * author or the document does not allow annotations, and otherwise holds items 5, 6 and 2 in
     * that order.
     */
    private void resetMenuItems(DM_Annot annot)
    {
        this.menuItems.clear();
        if (!CommonUtil.isForeignAuthor(this.reader.getRenderer().getDocument(), annot) && this.reader.getRenderer().getDocument().canAddAnnot())
        {
            this.menuItems.add(Integer.valueOf(5));
            this.menuItems.add(Integer.valueOf(6));
            this.menuItems.add(Integer.valueOf(2));
        }
    }

    @Override
    public int getSortOrder(int event, AppParams params, AppParams result)
    {
        return 10;
    }

    @Override
    public String getType()
    {
        return "FreeTextTypewriter";
    }

    /**
     * Acts only when the selected annotation belongs to this handler and the size actually
     * changes. The box keeps its left edge and is widened to the composer's minimum width for the
     * new size. For example, a box 40 wide whose minimum becomes 60 gets right = left + 60. The
     * change is applied locally without an event, and refreshAnnot later decides whether to commit
     * it. This relies on textComposer from setAnnotEditing.
     */
    public void setFontSize(float fontSize)
    {
        DM_Annot currentAnnot = this.reader.getRenderer().getDocument().getCurrentAnnot();
        if ((currentAnnot != null) && (currentAnnot.getAnnotHandler() == this) && (fontSize != ((TW_Annot) currentAnnot).getFontSize()))
        {
            PageView pageView = this.reader.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
            RectF rect = currentAnnot.getBBox().toRectF();
            pageView.hitTestRect(rect);
            if (rect.width() < this.textComposer.getMinimumWidth(pageView, ((TW_Annot) currentAnnot).getFont(), fontSize))
                rect.set(rect.left, rect.top, rect.left + this.textComposer.getMinimumWidth(pageView, ((TW_Annot) currentAnnot).getFont(), fontSize), rect.bottom);
            RectF newRect = new RectF(rect);
            rect.union(newRect);
            // A negative inset grows the rectangle by borderWidth + frameMargin on every side, so
            // the dashed frame and its margin are repainted too.
            rect.inset(-this.borderWidth - this.frameMargin, -this.borderWidth - this.frameMargin);
            pageView.invalidate(CommonUtil.toRect(rect));
            pageView.toDocRect(newRect);
            updateAnnotProperties(pageView, currentAnnot, CommonUtil.toDMRectF(newRect), ((TW_Annot) currentAnnot).getTextColor(), currentAnnot.getOpacity(), ((TW_Annot) currentAnnot).getFont(), fontSize, currentAnnot.getContents(), false);
        }
    }

    /**
     * The bar colour is swapped to the stored channel order before comparing, so picking the
     * colour that is already set changes nothing.
     */
    public void setColor(int color)
    {
        DM_Annot currentAnnot = this.reader.getRenderer().getDocument().getCurrentAnnot();
        if ((currentAnnot != null) && (currentAnnot.getAnnotHandler() == this) && (CommonUtil.swapRedBlue(color) != ((TW_Annot) currentAnnot).getTextColor()))
        {
            PageView pageView = this.reader.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
            updateAnnotProperties(pageView, currentAnnot, currentAnnot.getBBox(), CommonUtil.swapRedBlue(color), currentAnnot.getOpacity(), ((TW_Annot) currentAnnot).getFont(), ((TW_Annot) currentAnnot).getFontSize(), currentAnnot.getContents(), false);
        }
    }

    /**
     * Builds an add item from the properties with normalized contents and composed lines. Unless
     * the contents are a single space, the item's box is shrunk or grown to the laid-out text and
     * converted back to document space. The new TW_Annot is still created with the box from the
     * properties, while the adjusted box travels only in the item given to the event and its
     * callback.
     */
    @Override
    public void addAnnotFromProperties(int pageIndex, AnnotProperties properties, boolean addToUndo, AnnotEventCallback callback)
    {
        TypewriterProvider typewriterProperties = (TypewriterProvider) properties;
        TW_AddUndoItem item = new TW_AddUndoItem();
        item.setCurrentValue(properties);
        PageView pageView = this.reader.getRenderer().getPageView(item.mPageIndex);
        if (pageView == null)
            pageView = this.reader.getRenderer().getPageView(this.reader.getRenderer().getCurrentPageIndex());
        RectF rect = item.mBBox.toRectF();
        pageView.hitTestRect(rect);
        // A fresh composer is used, so adding does not disturb the state of an edit session's
        // textComposer.
        TextComposer composer = new TextComposer();
        item.mContents = TextComposer.normalizeContents(item.mContents);
        item.mComposedText = composer.composeText(pageView, rect, item.mContents, item.mFont, item.mFontSize);
        item.mTextLineCount = item.mComposedText.size();
        if (!item.mContents.equals(" "))
        {
            RectF textRect = new RectF(rect);
            composer.adjustRectToText(pageView, item.mFont, item.mFontSize, textRect, item.mComposedText);
            pageView.toDocRect(textRect);
            item.mBBox = new DM_RectF(textRect);
        }
        TW_AddAnnotEvent event = new TW_AddAnnotEvent(item);
        event.mPageIndex = pageIndex;
        TW_Annot annot = new TW_Annot(null, "FreeTextTypewriter", properties.getNM(), properties.getBBox(), typewriterProperties.getColor(), typewriterProperties.getOpacity());
        annot.setProperties(typewriterProperties);
        this.reader.getRenderer().getDocument().handleJniEvent(2, "FreeTextTypewriter", event, new HandlerAddAnnotCallback(this, annot, addToUndo, item, callback));
    }

    /**
     * With no properties nothing changes, and a callback, if given, is told the call failed.
     */
    @Override
    public void modifyAnnotProperties(DM_Annot annot, AnnotProperties properties, boolean addToUndo, AnnotEventCallback callback)
    {
        if (properties == null)
        {
            if (callback != null)
                callback.onResult(null, false, null);
        }
        else
        {
            modifyWithProperties(annot, (TypewriterProvider) properties, addToUndo, callback);
        }
    }

    /**
     * Starts an edit session. Each call makes a new composer and a 1x1 EditText seeded with the
     * contents, takes the snapshot, anchors and fills the property bar, and hooks the resize and
     * text-change listeners before refreshing the box.
     */
    @Override
    public void setAnnotEditing(DM_Annot annot, boolean reRender)
    {
        this.textComposer = new TextComposer();
        this.editText = new EditText(this.context);
        this.editText.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        this.editText.setText(annot.getContents());
        // only Courier, Helvetica and Times are supported
        if ((((TW_Annot) annot).getFont().startsWith("Cour")) && (!((TW_Annot) annot).getFont().equals("Courier")))
        {
            ((TW_Annot) annot).setFont("Courier");
        }
        else if ((((TW_Annot) annot).getFont().startsWith("Helv")) && (!((TW_Annot) annot).getFont().equals("Helvetica")))
        {
            ((TW_Annot) annot).setFont("Helvetica");
        }
        else if ((((TW_Annot) annot).getFont().startsWith("Time")) && (!((TW_Annot) annot).getFont().equals("Times")))
        {
            ((TW_Annot) annot).setFont("Times");
        }
        else if ((!((TW_Annot) annot).getFont().equalsIgnoreCase("Courier")) && (!((TW_Annot) annot).getFont().equalsIgnoreCase("Helvetica")) && (!((TW_Annot) annot).getFont().equalsIgnoreCase("Times")))
        {
            ((TW_Annot) annot).setFont("Courier");
        }
        this.lastColor = ((TW_Annot) annot).getTextColor();
        this.lastOpacity = annot.getOpacity();
        this.lastBBox = annot.getBBox();
        this.lastFont = ((TW_Annot) annot).getFont();
        this.lastFontSize = ((TW_Annot) annot).getFontSize();
        this.lastContents = annot.getContents();
        RectF rect = this.lastBBox.toRectF();
        PageView pageView = this.reader.getRenderer().getPageView(annot.getPage().getPageIndex());
        // Without a page view, lastComposedText keeps its previous value, initially an empty list.
        if (pageView != null)
        {
            pageView.hitTestRect(rect);
            this.lastComposedText = this.textComposer.composeText(pageView, rect, this.lastContents, this.lastFont, this.lastFontSize);
        }
        RectF viewRect = new RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        if (pageView != null)
            pageView.hitTestRect(viewRect);
        RectF menuRect = new RectF(viewRect);
        this.reader.getRenderer().isRectVisible(annot.getPage().getPageIndex(), menuRect);
        prepareAnnotMenu(annot);
        this.propertyBar.setAnchorRect(menuRect);
        showPropertyBar();
        RectF pageRect = annot.getBBox().toRectF();
        this.reader.getRenderer().isRectInPage(annot.getPage().getPageIndex(), pageRect);
        // The composer reports layout changes through ResizeListener, and typing reaches the
        // annotation through ContentTextWatcher. Both are bound to this annotation.
        this.textComposer.setCallback(new ResizeListener(this, annot));
        this.editText.addTextChangedListener(new ContentTextWatcher(this, annot));
        RectF refreshRect = new RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        if (pageView != null)
        {
            this.reader.getRenderer().isRectInPage(annot.getPage().getPageIndex(), refreshRect);
            // StartEditCallback runs after the refresh. Without a page view there is no refresh,
            // so editingAnnot is assigned directly to let drawAnnot pick it up.
            pageView.refreshRect(CommonUtil.toRect(refreshRect), reRender, false, new StartEditCallback(this, annot));
        }
        else
        {
            this.editingAnnot = annot;
        }
    }

    /**
     * Same as deleteAnnot, including the editor teardown when the annotation is selected.
     */
    public void removeAnnot(DM_Annot annot, boolean addToUndo, AnnotEventCallback callback)
    {
        deleteAnnot(annot, addToUndo, callback);
    }

    /**
     * Keeps the property bar, and the color bar when it is showing, anchored to the annotation
     * while it is dragged. The anchor follows the box plus the live drag offset. It does nothing
     * while text is being typed or when the selected annotation belongs to another handler.
     */
    @Override
    public void onDraw(DocumentView documentView, Canvas canvas)
    {
        DM_Annot currentAnnot = this.reader.getRenderer().getDocument().getCurrentAnnot();
        if ((currentAnnot == null) || (currentAnnot.getAnnotHandler() != this) || (this.editingText))
            return;
        this.displayRect = currentAnnot.getBBox().toRectF();
        PageView pageView = documentView.getPageView(currentAnnot.getPage().getPageIndex());
        if (pageView != null)
        {
            pageView.hitTestRect(this.displayRect);
            this.displayRect.offset(this.currentPoint.x - this.downPoint.x, this.currentPoint.y - this.downPoint.y);
            documentView.isRectVisible(pageView.getPageIndex(), this.displayRect);
            this.propertyBar.updateAnchorRect(this.displayRect);
            if (this.propertyBarHelper.isShowing())
                this.propertyBarHelper.update(this.displayRect);
        }
    }

    @Override
    public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot)
    {
        // Draws only the annotation in the edit session, and only on its own page view.
        if ((annot == null) || (!annot.getType().equals("FreeTextTypewriter")) || (this.editingAnnot != annot) || (annot.getPage().getPageIndex() != pageView.getPageIndex()))
            return;
        canvas.save();
        // The frame margin is the width a 10-unit-wide rectangle takes after conversion to
        // page-view coordinates, so it scales with the view.
        Rect marginRect = new Rect(0, 0, 10, 0);
        RectF marginRectF = CommonUtil.toRectF(marginRect);
        pageView.hitTestRect(marginRectF);
        this.frameMargin = CommonUtil.toRect(marginRectF).width();
        RectF frameRect = new RectF();
        RectF textRect = annot.getBBox().toRectF();
        pageView.hitTestRect(textRect);
        // The drag offset moves the drawn text with the finger before the move is committed on
        // touch-up.
        textRect.offset(this.currentPoint.x - this.downPoint.x, this.currentPoint.y - this.downPoint.y);
        PointF caret = new PointF(this.caretPoint.x, this.caretPoint.y);
        // A caret at exactly (0,0) is treated as "no tap" and left unconverted.
        if ((caret.x != 0.0F) || (caret.y != 0.0F))
            pageView.hitTestPoint(caret);
        this.textComposer.prepare(pageView, annot.getContents(), this.editingText);
        this.textComposer.setStartPoint(new PointF(textRect.left, textRect.top));
        this.textComposer.setCaretPoint(caret);
        // While typing, the layout may extend to the page's right and bottom edges. Otherwise the
        // width is fixed to the current box, and only the height may run to the page bottom.
        if (this.editingText)
            this.textComposer.setMaxSize(pageView.getPageWidth() - textRect.left, pageView.getPageHeight() - textRect.top);
        else
            this.textComposer.setMaxSize(textRect.width(), pageView.getPageHeight() - textRect.top);
        // Colour is swapped back to drawing order before it goes to the composer.
        this.textComposer.setColorAndOpacity(CommonUtil.swapRedBlue(((TW_Annot) annot).getTextColor()), annot.getOpacity());
        this.textComposer.setFontInfo(((TW_Annot) annot).getFont(), ((TW_Annot) annot).getFontSize());
        if (this.caretAfterSelection)
            this.textComposer.setSelection(this.editText.getSelectionEnd() + 1);
        else
            this.textComposer.setSelection(this.editText.getSelectionEnd());
        this.textComposer.layoutText();
        this.textComposer.draw(canvas);
        // The dashed frame is drawn only outside typing. It spans textWidth plus frameMargin on
        // both horizontal sides and textHeight tall. OR-ing with 0xFF000000 forces full alpha, so
        // the frame stays visible even for a transparent annotation.
        if (!this.editingText)
        {
            frameRect.set(textRect.left - this.frameMargin, textRect.top, textRect.left + this.textWidth + this.frameMargin, textRect.top + this.textHeight);
            this.strokePaint.setColor(CommonUtil.swapRedBlue(((TW_Annot) annot).getTextColor()) | 0xFF000000);
            canvas.drawRect(frameRect, this.strokePaint);
        }
        canvas.restore();
    }

    /**
     * Has two independent steps. With sendEvent, a modify event is dispatched and its callback
     * gets the undo flag, the item, the type and the caller's callback. With a non-empty type, the
     * item's values are written into the annotation, and both the document and the handler are
     * marked modified. The old box is captured before setBBox, so the repaint covers both
     * positions.
     */
    protected void applyModifyUndoItem(PageView pageView, TW_Annot annot, TW_ModifyUndoItem item, boolean sendEvent, boolean addToUndo, String type, AnnotEventCallback callback)
    {
        if (sendEvent)
        {
            TW_ModifyAnnotEvent event = new TW_ModifyAnnotEvent(item);
            event.mPageIndex = annot.getPage().getPageIndex();
            this.reader.getRenderer().getDocument().handleJniEvent(2, "FreeTextTypewriter", event, new ModifyAnnotCallback(this, addToUndo, item, annot, type, callback));
        }
        if (!type.equals(""))
        {
            RectF oldRect = annot.getBBox().toRectF();
            annot.setTextColor(item.mColor);
            annot.setOpacity(item.mOpacity);
            annot.setFont(item.mFont);
            annot.setFontSize(item.mFontSize);
            annot.setBBox(new DM_RectF(item.mBBox));
            annot.setModifiedDate(CommonUtil.nowPdfDate());
            // annotModified is called only when an event is also sent. Local-only changes rely on
            // the invalidation below.
            if (sendEvent)
                annot.getPage().annotModified(annot);
            annot.setContents(item.mContents);
            this.reader.getRenderer().getDocument().setModified(true);
            this.modified = true;
            if ((!sendEvent) && (pageView != null))
            {
                RectF newRect = annot.getBBox().toRectF();
                pageView.hitTestRect(newRect);
                pageView.hitTestRect(oldRect);
                newRect.union(oldRect);
                // The union of the old and new view rectangles is grown by getDefaultItemCount() +
                // 10 view units on each side before it is invalidated.
                newRect.inset(-AnnotUtil.getDefaultItemCount() - 10, -AnnotUtil.getDefaultItemCount() - 10);
                pageView.invalidate(CommonUtil.toRect(newRect));
            }
        }
    }

    /**
     * Same flow as setFontSize, but the minimum width is measured with the new font at the current
     * size, and the box is widened only when it is too narrow. This relies on textComposer from
     * setAnnotEditing.
     */
    public void setFontName(String font)
    {
        DM_Annot currentAnnot = this.reader.getRenderer().getDocument().getCurrentAnnot();
        if ((currentAnnot == null) || (currentAnnot.getAnnotHandler() != this) || (font == ((TW_Annot) currentAnnot).getFont()))
            return;
        PageView pageView = this.reader.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
        RectF rect = currentAnnot.getBBox().toRectF();
        pageView.hitTestRect(rect);
        if (rect.width() < this.textComposer.getMinimumWidth(pageView, font, ((TW_Annot) currentAnnot).getFontSize()))
        {
            rect.set(rect.left, rect.top, rect.left + this.textComposer.getMinimumWidth(pageView, font, ((TW_Annot) currentAnnot).getFontSize()), rect.bottom);
        }
        RectF newRect = new RectF(rect);
        rect.union(newRect);
        rect.inset(-this.borderWidth - this.frameMargin, -this.borderWidth - this.frameMargin);
        pageView.invalidate(CommonUtil.toRect(rect));
        pageView.toDocRect(newRect);
        updateAnnotProperties(pageView, currentAnnot, CommonUtil.toDMRectF(newRect), ((TW_Annot) currentAnnot).getTextColor(), currentAnnot.getOpacity(), font, ((TW_Annot) currentAnnot).getFontSize(), currentAnnot.getContents(), false);
    }

    @Override
    public boolean canHandle(DM_Annot annot)
    {
        return true;
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF point)
    {
        return getBoundingBox(annot).contains(point.x, point.y);
    }

    @Override
    public boolean onPageTouch(DocumentView documentView, MotionEvent event, int action, PointF point)
    {
        // Page touches are never consumed by this handler.
        if (!this.reader.getRenderer().getDocument().canAddAnnot()) {}
        return false;
    }

    /**
     * Action values 0 to 3 are the MotionEvent down, up, move and cancel codes, and 100 and 101
     * are handled together. x and y stay in page-view coordinates, while pdfPoint is the same
     * point in document space. Nothing is consumed when the document does not allow annotations.
     */
    @Override
    public boolean onAnnotTouch(PageView pageView, MotionEvent event, int action, PointF point, DM_Annot annot)
    {
        boolean result = false;
        if (!this.reader.getRenderer().getDocument().canAddAnnot())
        {
            return false;
        }
        PointF pdfPoint = new PointF(point.x, point.y);
        pageView.toDocPoint(pdfPoint);
        PointF displayPoint = new PointF(point.x, point.y);
        this.reader.getRenderer().isPointVisible(pageView.getPageIndex(), displayPoint);
        float x = point.x;
        float y = point.y;
        switch (action)
        {
        case 0:
            // A drag starts only on the selected annotation, on its own page, inside its box, and
            // when no text is being typed.
            if ((annot == this.reader.getRenderer().getDocument().getCurrentAnnot()) && (pageView.getPageIndex() == annot.getPage().getPageIndex()) && (containsPoint(annot, pdfPoint)) && (!this.editingText))
            {
                this.downPoint.set(x, y);
                this.currentPoint.set(x, y);
                this.dragging = true;
                result = true;
            }
            break;
        case 1:
            if ((this.dragging) && (annot == this.reader.getRenderer().getDocument().getCurrentAnnot()) && (pageView.getPageIndex() == annot.getPage().getPageIndex()))
            {
                RectF bboxRect = annot.getBBox().toRectF();
                pageView.hitTestRect(bboxRect);
                RectF movedRect = new RectF(bboxRect);
                movedRect.offset(this.currentPoint.x - this.downPoint.x, this.currentPoint.y - this.downPoint.y);
                RectF menuRect = new RectF(movedRect);
                this.reader.getRenderer().isRectVisible(pageView.getPageIndex(), menuRect);
                // With the color bar shown, the property bar is only marked pending. Otherwise its
                // anchor is moved to the dropped position, either updated if the bar is showing or
                // set if it is not.
                if (this.propertyBarShown)
                    this.propertyBarPending = true;
                else if (this.propertyBar.isShowing())
                    this.propertyBar.updateAnchorRect(menuRect);
                else
                    this.propertyBar.setAnchorRect(menuRect);
                pageView.toDocRect(movedRect);
                // A touch-up with no movement leaves the annotation unchanged. A real move is
                // applied locally, like a setter, and committed later by refreshAnnot.
                if (!this.downPoint.equals(this.currentPoint.x, this.currentPoint.y))
                    updateAnnotProperties(pageView, annot, CommonUtil.toDMRectF(movedRect), ((TW_Annot) annot).getTextColor(), annot.getOpacity(), ((TW_Annot) annot).getFont(), ((TW_Annot) annot).getFontSize(), annot.getContents(), false);
                this.dragging = false;
                this.downPoint.set(0.0F, 0.0F);
                this.currentPoint.set(0.0F, 0.0F);
                result = true;
                break;
            }
            this.dragging = false;
            this.downPoint.set(0.0F, 0.0F);
            this.currentPoint.set(0.0F, 0.0F);
            break;
        case 2:
            // Annotations by another author cannot be dragged. Moves that repeat the last position
            // are consumed but change nothing.
            if ((this.dragging) && (pageView.getPageIndex() == annot.getPage().getPageIndex()) && (annot == this.reader.getRenderer().getDocument().getCurrentAnnot()) && (!this.editingText) && (!CommonUtil.isForeignAuthor(this.reader.getRenderer().getDocument(), annot)))
            {
                if ((x != this.currentPoint.x) || (y != this.currentPoint.y))
                {
                    RectF bboxRect = annot.getBBox().toRectF();
                    pageView.hitTestRect(bboxRect);
                    RectF oldRect = new RectF(bboxRect);
                    RectF newRect = new RectF(bboxRect);
                    oldRect.offset(this.currentPoint.x - this.downPoint.x, this.currentPoint.y - this.downPoint.y);
                    newRect.offset(x - this.downPoint.x, y - this.downPoint.y);
                    // keep the annotation inside the page
                    float margin = com.ralderia.annot.ft.common.AnnotGeometry.pdfToPageViewSize(this.reader.getRenderer(), annot.getPage().getPageIndex(), 2.0F);
                    float dx = 0.0F;
                    float dy = 0.0F;
                    // The offset pushes the moved box back inside the page, a margin of 2 document
                    // units in from each edge. For example, with a margin of 4 and left = -5, dx =
                    // 9, so left becomes 4. A right-edge overflow overrides the left correction.
                    // When the box is taller than the page minus both margins, the top edge wins.
                    if (newRect.left < margin)
                        dx = -newRect.left + margin;
                    if (newRect.top < margin)
                        dy = -newRect.top + margin;
                    if (newRect.right > pageView.getPageWidth() - margin)
                        dx = pageView.getPageWidth() - newRect.right - margin;
                    if (newRect.bottom > pageView.getPageHeight() - margin)
                        dy = pageView.getPageHeight() - newRect.bottom - margin;
                    if ((newRect.top < margin) && (newRect.bottom > pageView.getPageHeight() - margin))
                        dy = -newRect.top + margin;
                    newRect.offset(dx, dy);
                    // The repainted area covers both the previous and the new drawn position,
                    // grown by the frame padding.
                    oldRect.union(newRect);
                    oldRect.inset(-this.borderWidth - this.frameMargin, -this.borderWidth - this.frameMargin);
                    pageView.invalidate(CommonUtil.toRect(oldRect));
                    RectF menuRect = new RectF(newRect);
                    this.reader.getRenderer().isRectVisible(pageView.getPageIndex(), menuRect);
                    // Both bars are dismissed while dragging. The property bar's anchor is still
                    // updated so it reappears at the new place.
                    if (this.propertyBar.isShowing())
                    {
                        this.propertyBar.dismiss();
                        this.propertyBar.updateAnchorRect(menuRect);
                    }
                    if (this.propertyBarShown)
                    {
                        this.propertyBarPending = false;
                        this.propertyBarHelper.dismiss();
                    }
                    // The clamp correction is folded into currentPoint, so every later offset,
                    // including the one applied on touch-up, stays inside the page.
                    this.currentPoint.set(x, y);
                    this.currentPoint.offset(dx, dy);
                }
                result = true;
            }
            break;
        case 3:
            // A cancelled gesture also clears the caret, unlike touch-up.
            this.dragging = false;
            this.downPoint.set(0.0F, 0.0F);
            this.currentPoint.set(0.0F, 0.0F);
            this.caretPoint.set(0.0F, 0.0F);
            break;
        case 100:
        case 101:
            // Tapping an unselected annotation selects it. On the selected one, a tap inside its
            // box while typing moves the caret and shows the keyboard. A tap outside its box, with
            // edited text that differs from its contents, first commits the text and then
            // deselects. Any other tap only deselects.
            if (annot == this.reader.getRenderer().getDocument().getCurrentAnnot())
            {
                if ((pageView.getPageIndex() == annot.getPage().getPageIndex()) && (containsPoint(annot, pdfPoint)) && (this.editingText))
                {
                    PointF tapPoint = new PointF(x, y);
                    pageView.toDocPoint(tapPoint);
                    // The caret is stored in document coordinates, and drawAnnot converts it back
                    // on every draw.
                    this.caretPoint.set(tapPoint.x, tapPoint.y);
                    this.textComposer.locateCaret();
                    RectF rect = annot.getBBox().toRectF();
                    pageView.hitTestRect(rect);
                    this.reader.getRenderer().invalidate(CommonUtil.toRect(rect));
                    ClickGuard.showSoftInput(this.editText);
                    result = true;
                }
                else if ((pageView.getPageIndex() == annot.getPage().getPageIndex()) && (!containsPoint(annot, pdfPoint)) && (this.editText != null) && (!this.editText.getText().toString().equals(annot.getContents())))
                {
                    RectF rect = annot.getBBox().toRectF();
                    pageView.hitTestRect(rect);
                    // The box is reduced to the laid-out text size from its top-left corner before
                    // the typed text is applied.
                    RectF textRect = new RectF(rect.left, rect.top, rect.left + this.textWidth, rect.top + this.textHeight);
                    pageView.toDocRect(textRect);
                    annot.setBBox(new DM_RectF(textRect.left, textRect.top, textRect.right, textRect.bottom));
                    updateAnnotProperties(pageView, annot, annot.getBBox(), ((TW_Annot) annot).getTextColor(), annot.getOpacity(), ((TW_Annot) annot).getFont(), ((TW_Annot) annot).getFontSize(), this.editText.getText().toString(), false);
                    this.reader.getRenderer().getDocument().setCurrentAnnot(null, true);
                    result = true;
                }
                else
                {
                    this.reader.getRenderer().getDocument().setCurrentAnnot(null, true);
                    result = true;
                }
            }
            else
            {
                this.reader.getRenderer().getDocument().setCurrentAnnot(annot, true);
                result = true;
            }
            break;
        default:
            break;
        }
        return result;
    }

    @Override
    public DM_RectF getBoundingBox(DM_Annot annot)
    {
        // Returns the annotation's own box in document coordinates.
        return annot.getBBox();
    }

    public void setOpacity(int opacity)
    {
        DM_Annot currentAnnot = this.reader.getRenderer().getDocument().getCurrentAnnot();
        // The bar value is a percent, converted with percentToAlpha before comparing and storing.
        if ((currentAnnot != null) && (currentAnnot.getAnnotHandler() == this) && (CommonUtil.percentToAlpha(opacity) != currentAnnot.getOpacity()))
        {
            // Applied locally like the other setters, with colour, font, size, contents and box
            // unchanged.
            PageView pageView = this.reader.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
            updateAnnotProperties(pageView, currentAnnot, currentAnnot.getBBox(), ((TW_Annot) currentAnnot).getTextColor(), CommonUtil.percentToAlpha(opacity), ((TW_Annot) currentAnnot).getFont(), ((TW_Annot) currentAnnot).getFontSize(), currentAnnot.getContents(), false);
        }
    }

    /**
     * Ends the edit session. Both bars are dismissed and the property bar is marked pending. On a
     * live page, typed text that differs from the snapshot is applied first, with the box cut to
     * the text size; that apply also sets modified. With reRender and modified, the session is
     * committed: a modify event goes out only if some value differs from the snapshot, otherwise
     * the values are applied locally again without an event. In every other case the snapshot is
     * written back, discarding local changes.
     */
    @Override
    public void refreshAnnot(DM_Annot annot, boolean reRender)
    {
        this.propertyBar.dismiss();
        if (this.propertyBarShown)
        {
            this.propertyBarShown = false;
            this.propertyBarHelper.dismiss();
        }
        this.propertyBarPending = true;
        DM_Page page = annot.getPage();
        if (!page.isExpiried())
        {
            DM_RectF bBox = annot.getBBox();
            // The refresh rectangle is taken from the box as it was before this method changed
            // anything.
            RectF refreshRect = new RectF(bBox.left, bBox.top, bBox.right, bBox.bottom);
            PageView pageView = this.reader.getRenderer().getPageView(page.getPageIndex());
            if ((this.editText != null) && (!this.editText.getText().toString().equals(this.lastContents)))
            {
                RectF rect = annot.getBBox().toRectF();
                this.reader.getRenderer().isRectInPage(annot.getPage().getPageIndex(), rect);
                RectF textRect = new RectF(rect.left, rect.top, rect.left + this.textWidth, rect.top + this.textHeight);
                this.reader.getRenderer().hitTestRect(annot.getPage().getPageIndex(), textRect);
                annot.setBBox(new DM_RectF(textRect.left, textRect.top, textRect.right, textRect.bottom));
                updateAnnotProperties(pageView, annot, annot.getBBox(), ((TW_Annot) annot).getTextColor(), annot.getOpacity(), ((TW_Annot) annot).getFont(), ((TW_Annot) annot).getFontSize(), this.editText.getText().toString(), false);
            }
            if ((reRender) && (this.modified))
            {
                if ((this.lastColor == ((TW_Annot) annot).getTextColor()) && (this.lastOpacity == annot.getOpacity()) && (this.lastBBox.equals(annot.getBBox())) && (this.lastContents.equals(annot.getContents())) && (this.lastFontSize == ((TW_Annot) annot).getFontSize()) && (this.lastFont.equals(((TW_Annot) annot).getFont())))
                {
                    updateAnnotProperties(pageView, annot, annot.getBBox(), ((TW_Annot) annot).getTextColor(), annot.getOpacity(), ((TW_Annot) annot).getFont(), ((TW_Annot) annot).getFontSize(), annot.getContents(), false);
                }
                else
                {
                    updateAnnotProperties(pageView, annot, annot.getBBox(), ((TW_Annot) annot).getTextColor(), annot.getOpacity(), ((TW_Annot) annot).getFont(), ((TW_Annot) annot).getFontSize(), annot.getContents(), true);
                }
            }
            else
            {
                ((TW_Annot) annot).setTextColor(this.lastColor);
                annot.setOpacity(this.lastOpacity);
                annot.setBBox(this.lastBBox);
                ((TW_Annot) annot).setFont(this.lastFont);
                ((TW_Annot) annot).setFontSize(this.lastFontSize);
                annot.setContents(this.lastContents);
            }
            if ((pageView != null) && (reRender))
            {
                this.reader.getRenderer().isRectInPage(page.getPageIndex(), refreshRect);
                // With a page view and reRender, EditEndCallback runs after the refresh. Otherwise
                // the editor is torn down here: editingAnnot is cleared, the keyboard is hidden,
                // the EditText is removed, the blinker is stopped, and the text size and caret are
                // reset.
                pageView.refreshRect(CommonUtil.toRect(refreshRect), reRender, false, new EditEndCallback(this, pageView, annot));
            }
            else
            {
                this.editingAnnot = null;
                ClickGuard.hideSoftInput(this.editText);
                this.reader.getController().getRootLayout().removeView(this.editText);
                this.editingText = false;
                this.textComposer.getCaretBlinker().removeCallbacks(this.textComposer.getCaretBlinker());
                this.textWidth = 0.0F;
                this.textHeight = 0.0F;
                this.caretPoint.set(0.0F, 0.0F);
            }
        }
        else
        {
            // On an expired page nothing is committed or restored, and only the editor is torn
            // down.
            this.editingAnnot = null;
            ClickGuard.hideSoftInput(this.editText);
            this.reader.getController().getRootLayout().removeView(this.editText);
            this.editingText = false;
            this.textComposer.getCaretBlinker().removeCallbacks(this.textComposer.getCaretBlinker());
            this.textWidth = 0.0F;
            this.textHeight = 0.0F;
            this.caretPoint.set(0.0F, 0.0F);
        }
        // Cleared last, so the next session starts unmodified whichever branch ran.
        this.modified = false;
    }
}
