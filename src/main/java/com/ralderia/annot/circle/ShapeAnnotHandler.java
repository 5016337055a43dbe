/*
 * Edits rectangle and ellipse annotations on a rendered page: selecting them, moving them,
 * resizing them by eight handles, changing their style from the property bars, and adding,
 * modifying and deleting them through document events that carry undo items. Touch input drives a
 * small state machine in onAnnotTouch. A down event picks a handle or the body and sets dragMode,
 * move events advance currentPoint and invalidate the preview area, and the up event converts the
 * final box to PDF space and writes it through applyChanges. drawAnnot and onDraw both rebuild the
 * live preview from dragMode, anchorPoint and currentPoint, so those three fields must change
 * together. The original color, opacity, width, border style and box are snapshotted by
 * setAnnotEditing or modifyAnnotProperties, then read by applyChanges and refreshAnnot, which
 * either records the edit for undo or restores the snapshot.
 */
package com.ralderia.annot.circle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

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
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyListener;

import java.util.ArrayList;

/**
 * Each instance is bound to one shape kind, fixed at construction. SHAPE_SQUARE selects rectangle
 * drawing, the type "Square" and the rectangle palette; any other value falls into the circle
 * branches. Drag state lives in instance fields, while the sizes held in the static fields are
 * shared by every instance.
 */
public class ShapeAnnotHandler implements AnnotHandler {

    // Rectangle
    public static final int SHAPE_SQUARE = 113;
    // Circle
    public static final int SHAPE_CIR = 112;
    /**
     * Stroke width in pixels for the handle outlines and the dashed frame. It also pushes the
     * handle ring out by half its value and is part of the clamp margin used while dragging.
     */
    private static float strokeWidth = 2.0f;
    /**
     * Radius of each handle circle. setAnnotEditing converts it from dp to pixels in place and
     * refreshAnnot writes 5 back, so its unit depends on where the handler is in that cycle. It
     * also trims each dashed frame segment so the dashes stop at the circle edges.
     */
    private static float handleRadius = 5.0f;
    // The tolerance to touch input, the size of the rectangle width or height by twice
    private static float touchSlop = 20.0f;
    // Extra padding around invalidated areas
    private static float boxPadding = 20.0f;

    /**
     * Menu bar shown next to the selected shape, taken from the reader's controller at
     * construction and re-anchored while the shape is dragged.
     */
    PropertyBar propertyBar;

    /**
     * Handle number from hitTestHandle for the current drag, 1 to 8, or -1 when no handle is held;
     * reset at the end of every up or cancel event.
     */
    private int hitHandle = -1;
    // The current operate mode
    private int dragMode = -1;
    // Whether a move or resize drag is in progress
    private boolean dragging = false;

    private boolean pending = false;
    // Shape kind
    private int shapeType = SHAPE_CIR;
    // Rectangle, only as a temporary variable operation
    private RectF tmpRect = new RectF();

    // Is activated annotations has been modified
    boolean modified;
    // Before sizing to modify whether the property bar is showing
    private boolean propertyBarVisible;
    // The hide or show property bar could cause the invalidate,
    // this flag is used to eliminate unnecessary drawing refresh for the property bar
    private boolean skipRefresh;
    // Circle color before modification
    private int oldColor;
    // Circle opacity before modification
    private int oldOpacity;
    // Circle linewidth before modification
    private float oldLineWidth;
    // Border style ("S" solid, "D" dashed) before modification
    private String oldBorderStyle;
    // Circle boundingbox before modification to be modified
    DM_RectF oldBBox = new DM_RectF();

    /**
     * drawAnnot paints only the annotation held here, so a shape not stored in this field is not
     * drawn by this handler. setAnnotEditing stores it when no page view is available, and
     * refreshAnnot clears it when it does not refresh through a page view.
     */
    DM_Annot pendingAnnot;

    /**
     * Access to the renderer, the document and the controller that owns both property bars.
     */
    ReadController reader;

    /**
     * Touch-down position converted to PDF page space, so containsPoint can test it against the
     * stored bounding box.
     */
    private PointF touchDownPoint = new PointF(0, 0);
    // Touch down position in display coordinates
    private PointF lastPoint = new PointF(0, 0);
    // Before modification placement
    private RectF originalBox = new RectF(0, 0, 0, 0);
    // The currently dragged area
    private RectF dragBox = new RectF();
    // Display update area
    private RectF dirtyBox = new RectF(0, 0, 0, 0);
    /**
     * New preview box during a move event, in page view coordinates until it is clamped, then
     * converted to display coordinates to anchor the menu bar.
     */
    private RectF movedBox = new RectF(0, 0, 0, 0);
    // Line width in page view coordinates
    private float scaledLineWidth = 0;
    // Placement of the currently drawn
    private RectF drawBox = new RectF();
    // Annotation bbox in page view coordinates while drawing
    private RectF viewBox = new RectF();
    /**
     * Sets anti-aliasing and bitmap filtering on the canvas while drawAnnot paints, clearing no
     * flags.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // Annotation bbox in page view coordinates for the overlay
    private RectF annotViewBox = new RectF(0, 0, 0, 0);

    /**
     * Reused across frames; drawAnnot sets its color, alpha, width and dash effect every time
     * before drawing.
     */
    private Paint strokePaint; // Draw the shape
    private Paint dashedPaint; // Draw the frame border
    private Paint handlePaint; // Draw the resize handles

    /**
     * Style bar for color, opacity, line width and border style, filled by showPropertyBar and
     * re-anchored in onDraw while it is showing.
     */
    private ColorBar propertyBarHelper;
    /**
     * Menu ids rebuilt by buildMenuItems for each selection and handed to the menu bar.
     */
    private ArrayList<Integer> menuItems;

    /**
     * Anchor box recomputed on every onDraw. The eight resize modes write into it in place, while
     * move and idle modes replace it with a new rectangle.
     */
    RectF overlayRect = new RectF(0, 0, 0, 0);
    // Draw the lines separating the corner point
    Path path = new Path();
    // Rectangle, draw only for the temporary variable operation
    RectF handleBox = new RectF();
    /**
     * Touch position where the drag began, in page view coordinates. With currentPoint it gives
     * the move delta, and both go back to (0,0) after a drag, which makes that delta zero.
     */
    private PointF anchorPoint;
    /**
     * Latest accepted touch position during a drag, already shifted by the clamp offset from
     * adjustBoxToPage, so every preview drawn from it stays where the clamp put it.
     */
    private PointF currentPoint;
    /**
     * Listener handed to the style bar each time showPropertyBar runs.
     */
    private PropertyListener propertyCallback;
    /**
     * Result holder reused by adjustBoxToPage; callers read it right away because the next call
     * overwrites it.
     */
    private PointF adjustOffset = new PointF(0, 0);

    /**
     * Paints are built once here, and later code changes only their color, width, style and
     * effect. The menu bar and style bar are fetched through reader.getController(), so reader and
     * its controller must be usable before construction.
     */
    public ShapeAnnotHandler(ReadController reader, PropertyListener propertyListener,
            int shapeType) {
        this.reader = reader;
        this.shapeType = shapeType;

        this.propertyCallback = propertyListener;
        this.anchorPoint = new PointF();
        this.currentPoint = new PointF();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        // The dashed paint's effect is also borrowed by drawAnnot for shapes whose border style is
        // "D".
        PathEffect dashPathEffect = AnnotUtil.createDashPathEffect();
        dashedPaint = new Paint();
        dashedPaint.setPathEffect(dashPathEffect);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setAntiAlias(true);

        handlePaint = new Paint();

        menuItems = new ArrayList<Integer>();
        propertyBar = this.reader.getController().getPropertyBar();
        propertyBarHelper = this.reader.getController().getColorBar();
    }

    /**
     * Converts a PDF line width to page view pixels by mapping a square with sides of lineWidth
     * through the page transform and reading its width. For example, with a transform that doubles
     * sizes, a width of 3 gives 6. The shared tmpRect is overwritten on each call.
     */
    private float measureLineWidth(final PageView pageView, float lineWidth) {
        tmpRect.set(0, 0, lineWidth, lineWidth);
        pageView.pdfToPageViewRect(tmpRect);
        // Using only the width
        // Because the height is negative with flip dip
        return Math.abs(tmpRect.width());
    }

    /**
     * Returns the touched handle, numbered as
     * (1,2,3)
     * (8,9,4)
     * (7,6,5)
     * or -1 if none is hit.
     */
    private int hitTestHandle(final RectF viewBox, float x, float y) {

        LogUtil.debug("ctrl", "x :" + x + "  y :" + y);
        // Each of the eight handle points gets a square hit area with sides of twice touchSlop.
        // With touchSlop 20, a handle at (100,50) accepts x from 80 up to 120 and y from 30 up to
        // 70. The loop does not stop at the first hit, so when hit areas overlap on a small box
        // the higher handle number wins. Only 1 to 8 can come back, each one more than its array
        // index.
        PointF[] handlePoints = getHandlePoints(viewBox);
        final RectF rectF = new RectF();
        int result = -1;
        for (int i = 0; i < handlePoints.length; i++) {
            rectF.set(handlePoints[i].x, handlePoints[i].y, handlePoints[i].x, handlePoints[i].y);
            rectF.inset(-touchSlop, -touchSlop);
            LogUtil.debug("ctrl",
                    "left :" + rectF.left + "  top :" + rectF.top + " right :" + rectF.right
                            + " bottom :" + rectF.bottom);
            if (rectF.contains(x, y)) {
                result = i + 1;
            }
        }
        return result;
    }

    /**
     * Grows the box by half the view line width, except in move mode 9 where the box already spans
     * the full stroke. It then clamps each edge to stay size pixels inside the page view and
     * records how far the box had to shift. The box is changed in place, and the edge tests
     * truncate to int before comparing.
     */
    private PointF adjustBoxToPage(final PageView pageView, RectF viewDrawBox, float size) {
        float xp = 0;
        float yp = 0;
        if (dragMode != 9) {
            viewDrawBox.inset(-scaledLineWidth / 2, -scaledLineWidth / 2);
        }

        LogUtil.debug("---pageviewBox","left:"+viewDrawBox.left+"top:"+viewDrawBox.top+"right:"+viewDrawBox.right+"bottom:"+viewDrawBox.bottom);
        // Clamp the box to the page bounds and remember the applied offset
        if ((int) viewDrawBox.left < size) {
            xp = -viewDrawBox.left + size;
            viewDrawBox.left = size;
        }

        if ((int) viewDrawBox.top < size) {
            yp = -viewDrawBox.top + size;
            viewDrawBox.top = size;
        }

        // The right and bottom tests run after left and top, so when a box overflows both sides
        // the later test decides the offset. Example with size 14 on a page 600 wide: a right edge
        // of 622 becomes 586, and the x offset is 600 - 622 - 14 = -36.
        if ((int) viewDrawBox.right > pageView.getWidth() - size) {
            xp = pageView.getWidth() - viewDrawBox.right - size;
            viewDrawBox.right = pageView.getWidth() - size;
        }

        if ((int) viewDrawBox.bottom > pageView.getHeight() - size) {
            yp = pageView.getHeight() - viewDrawBox.bottom - size;
            viewDrawBox.bottom = pageView.getHeight() - size;
        }
        // Callers add this offset to the touch point, so the next preview lands exactly on the
        // clamped edge instead of past the margin.
        adjustOffset.set(xp, yp);
        LogUtil.debug("---mAdjustPointF","x:"+adjustOffset.x+"y:"+adjustOffset.y);
        return adjustOffset;
    }

    /**
     * Draws the dashed frame between the handles
     * (1,2,3)
     * (8,9,4)
     * (7,6,5)
     */
    private void drawCornerBorder(Canvas canvas, final RectF viewBox, int color) {
        // Draws eight segments that join neighbouring handle points clockwise. Horizontal segments
        // are trimmed by handleRadius in x and vertical ones in y, so no dash runs inside a handle
        // circle.
        PointF[] points = getHandlePoints(viewBox);
        dashedPaint.setStrokeWidth(strokeWidth);
        dashedPaint.setColor(color);
        // The path field is shared across frames; without the reset, earlier frames' segments
        // would be drawn again.
        path.reset();

        appendLine(path, points[0].x + handleRadius, points[0].y, points[1].x - handleRadius, points[1].y);
        appendLine(path, points[1].x + handleRadius, points[1].y, points[2].x - handleRadius,
                points[2].y);
        appendLine(path, points[2].x, points[2].y + handleRadius, points[3].x, points[3].y
                - handleRadius);
        appendLine(path, points[3].x, points[3].y + handleRadius, points[4].x, points[4].y
                - handleRadius);
        appendLine(path, points[4].x - handleRadius, points[4].y, points[5].x + handleRadius,
                points[5].y);
        appendLine(path, points[5].x - handleRadius, points[5].y, points[6].x + handleRadius,
                points[6].y);
        appendLine(path, points[6].x, points[6].y - handleRadius, points[7].x, points[7].y
                + handleRadius);
        appendLine(path, points[7].x, points[7].y - handleRadius, points[0].x, points[0].y
                + handleRadius);
        canvas.drawPath(path, dashedPaint);
    }

    /**
     * Starts a new subpath for each segment with moveTo, which leaves gaps at the handles instead
     * of one closed outline.
     */
    private void appendLine(Path path, float x1, float y1, float x2, float y2) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
    }

    /**
     * Gives new shapes a subject only when the incoming one is null or empty: "Rectangle" for the
     * square kind and "Oval" for any other. A subject that is already set is kept.
     */
    private void fillDefaultSubject(CIR_AddUndoItem addItem){
        CIR_AddUndoItem item = addItem;
        if (item.mSubject == null || "".equals(item.mSubject)) {
            if (this.shapeType == SHAPE_SQUARE) {
                item.mSubject = "Rectangle";
            } else {
                item.mSubject = "Oval";
            }
        }
    }

    /**
     * Deletion first clears the document's current annotation if it is the one being removed. It
     * then snapshots the shape's page index, name, width, color, opacity, box, author, flags,
     * border style and contents into a delete undo item, so the shape can be rebuilt later. The
     * item travels inside a delete event handed to the document, and CircleDeleteCallback is given
     * the annotation, the item and the caller's callback.
     */
    void removeAnnot(DM_Annot annot, final AnnotEventCallback callback) {
        DM_Annot currentAnnot = reader.getRenderer().getDocument().getCurrentAnnot();
        if (annot == currentAnnot) {
            reader.getRenderer().getDocument().setCurrentAnnot(null, false);
        }
        annot.getPage().retain();

        final CIR_DeleteUndoItem deleteUndoItem = new CIR_DeleteUndoItem(this.shapeType);

        deleteUndoItem.mPageIndex = annot.getPage().getPageIndex();
        deleteUndoItem.mNM = annot.getNM();
        deleteUndoItem.mLineWidth = annot.getLineWidth();
        deleteUndoItem.mColor = annot.getColor();
        deleteUndoItem.mOpacity = annot.getOpacity();
        deleteUndoItem.mBBox = annot.getBBox();
        deleteUndoItem.mAuthor = annot.getAuthor();
        // The modified date comes from CommonUtil.nowPdfDate, not from the annotation itself.
        deleteUndoItem.mModifiedDate = CommonUtil.nowPdfDate();
        deleteUndoItem.mAuthor = annot.getAuthor();
        deleteUndoItem.mFlags = annot.getFlags();
        deleteUndoItem.mBorderStyle = annot.getBorderStyle();
        deleteUndoItem.mContents = annot.getContents();

        CIR_DeleteEvent event = new CIR_DeleteEvent(deleteUndoItem);
        event.mPageIndex = annot.getPage().getPageIndex();
        reader.getRenderer()
                .getDocument()
                .handleJniEvent(2, getType(), event,
                        new CircleDeleteCallback(this, annot, deleteUndoItem, callback));
    }

    /**
     * Central write path for every edit. It packs the new values, together with the snapshot
     * fields oldColor, oldOpacity, oldLineWidth, oldBorderStyle and oldBBox, into a modify undo
     * item, so setAnnotEditing or modifyAnnotProperties must fill those fields first. With canUndo
     * the item is sent as a modify event and the page is told the annotation changed. Without it
     * the change is applied quietly and only the screen area is repainted. In both cases the
     * annotation's fields are overwritten and the document and this handler are marked modified.
     */
    private void applyChanges(final PageView pageView, final DM_Annot annot,
            final DM_RectF viewBBox, int color, int opacity,
            float thickness, String text,
            final boolean canUndo, final boolean update, final AnnotEventCallback callback) {

        final CIR_ModifyUndoItem mu = new CIR_ModifyUndoItem(this.shapeType);
        mu.mPageIndex = annot.getPage().getPageIndex();
        mu.mNM = annot.getNM();
        mu.mAuthor = AppInstance.getInstance().getSyncManager().getUserName();
        mu.mModifiedDate = CommonUtil.nowPdfDate();
        mu.mColor = color;
        mu.mOpacity = opacity;
        mu.mLineWidth = thickness;
        mu.mContents = text;
        mu.mAuthor = annot.getAuthor();
        mu.mFlags = annot.getFlags();
        // Built as a new rectangle from the values, so later changes the caller makes to viewBBox
        // do not reach the undo item.
        mu.mBBox = new DM_RectF(viewBBox.left, viewBBox.top, viewBBox.right, viewBBox.bottom);
        mu.mOldColor = oldColor;
        mu.mOldLineWidth = oldLineWidth;
        mu.mOldOpacity = oldOpacity;
        mu.mBorderStyle = annot.getBorderStyle();
        // A shape without a style of its own is solid, so an undo writes "S" back.
        mu.mOldBorderStyle = oldBorderStyle == null ? "S" : oldBorderStyle;
        // Read before setContents below, so this holds the text from before the change. The same
        // ordering means mBorderStyle is whatever style is already on the annotation, which
        // setBorderStyle updates just before it calls here.
        mu.mOldContents = annot.getContents();
        mu.mOldBBox.set(oldBBox);

        // update is used only as an argument to CircleModifyUndoCallback; this method does not
        // read it otherwise.
        if (canUndo) {
            CIR_ModifyEvent event = new CIR_ModifyEvent(mu);
            event.mPageIndex = annot.getPage().getPageIndex();
            reader.getRenderer()
                    .getDocument()
                    .handleJniEvent(2, getType(), event,
                            new CircleModifyUndoCallback(this, update, mu, annot, callback));
        }

        // The annotation is written right after the event is handed over, whether or not an undo
        // event was sent, so the next draw shows the new values.
        annot.setColor(color);
        annot.setOpacity(opacity);
        annot.setLineWidth(thickness);
        annot.setContents(text);
        annot.setFlags(annot.getFlags());
        annot.setBBox(new DM_RectF(viewBBox.left, viewBBox.top, viewBBox.right, viewBBox.bottom));

        RectF tmp = new RectF(viewBBox.left, viewBBox.top, viewBBox.right, viewBBox.bottom);
        LogUtil.debug("change", "### update draw: " + tmp.left + " " + tmp.top + " " + tmp.right + " "
+ tmp.bottom);

        annot.setModifiedDate(CommonUtil.nowPdfDate());

        if (canUndo) {
            annot.getPage().annotModified(annot);
        }

        reader.getRenderer().getDocument().setModified(true);
        this.modified = true;

        // Quiet changes repaint here. Example: a view box from x 100 to 200 with a 4 pixel line,
        // handleRadius 5 and boxPadding 20 is widened by 29 on each side, to 71 to 229, which
        // covers the stroke and the handles around it.
        if (!canUndo) {
            tmp = annot.getBBox().toRectF();
            LogUtil.debug("change", "### update draw: " + tmp.left + " " + tmp.top + " " + tmp.right + " "
 + tmp.bottom);
            LogUtil.debug("change", "### update thick: " + annot.getLineWidth());
            if (pageView != null) {
                float lineWidth = measureLineWidth(pageView, annot.getLineWidth());
                pageView.pdfToPageViewRect(tmp);
                tmp.inset(-lineWidth - handleRadius - boxPadding, -lineWidth - handleRadius
                        - boxPadding);
                pageView.invalidate(CommonUtil.toRect(tmp));
            }
        }
    }

    /**
     * Sorts the caller's rectangle in place so left is at most right and top at most bottom, even
     * after a drag past the opposite edge. It then places the eight handles on a ring pushed out
     * by handleRadius plus half strokeWidth. Example with 5 and 2: box (10,20,110,80) becomes
     * (4,14,116,86), with corners at (4,14) and (116,86) and the top middle at (60,14). Array
     * index plus one gives the handle number.
     */
    private PointF[] getHandlePoints(RectF viewBox) {
        viewBox.sort();
        // Expand by the handle radius and half the stroke width so the handles lie outside the box
        handleBox.set(viewBox);
        handleBox.inset(-handleRadius - strokeWidth / 2, -handleRadius - strokeWidth / 2);

        PointF[] points = new PointF[] {
                new PointF(handleBox.left, handleBox.top), // Top left
                new PointF((handleBox.right + handleBox.left) / 2, handleBox.top), // Top
                new PointF(handleBox.right, handleBox.top), // Upper right
                new PointF(handleBox.right, (handleBox.bottom + handleBox.top) / 2), // Right
                new PointF(handleBox.right, handleBox.bottom), // Right bottom
                new PointF((handleBox.right + handleBox.left) / 2, handleBox.bottom), // Bottom
                new PointF(handleBox.left, handleBox.bottom), // Bottom left
                new PointF(handleBox.left, (handleBox.bottom + handleBox.top) / 2) // Left
        };
        return points;
    }

    /**
     * Prepares the style bar for the current annotation, which must not be null here. The palette
     * is a copy of the shape's default colors with slot 0 replaced by a stored custom color,
     * falling back to the default first color, so the shared default array is left unchanged. The
     * bar then receives the current color, the opacity as a percent, the line width, and a dashed
     * flag of 1 for "D" or 0 otherwise, under the ids that getSupportedProperties adds up.
     */
    private void showPropertyBar() {
        if (shapeType == SHAPE_SQUARE) {
            int[] iArrCustomRectColorVal = new int[ColorBar.RECTANGLE_COLORS.length];
            System.arraycopy(ColorBar.RECTANGLE_COLORS, 0, iArrCustomRectColorVal, 0,
                    iArrCustomRectColorVal.length);
            iArrCustomRectColorVal[0] = AnnotUtil.getAnnotIntOrDefault("SQUARE",
                    "CUSTOMCOLOR", ColorBar.RECTANGLE_COLORS[0]);
            propertyBarHelper.setColors(iArrCustomRectColorVal);
        }
        else {
            int[] iArrCustomCircleColorVal = new int[ColorBar.CIRCLE_COLORS.length];
            System.arraycopy(ColorBar.CIRCLE_COLORS, 0, iArrCustomCircleColorVal, 0,
                    iArrCustomCircleColorVal.length);
            iArrCustomCircleColorVal[0] = AnnotUtil.getAnnotIntOrDefault("CIRCLE",
                    "CUSTOMCOLOR", ColorBar.CIRCLE_COLORS[0]);
            propertyBarHelper.setColors(iArrCustomCircleColorVal);
        }

        propertyBarHelper.setProperty(1L,
                CommonUtil.swapRedBlue(reader.getRenderer().getDocument().getCurrentAnnot().getColor()));
        propertyBarHelper.setProperty(2L, CommonUtil
                .alphaToPercent(reader.getRenderer().getDocument().getCurrentAnnot().getOpacity()));
        propertyBarHelper.setProperty(4L,
                reader.getRenderer().getDocument().getCurrentAnnot().getLineWidth());
        propertyBarHelper.setProperty(32L,
                "D".equals(reader.getRenderer().getDocument().getCurrentAnnot().getBorderStyle()) ? 1 : 0);
        propertyBarHelper.setExpanded(false);
        propertyBarHelper.setSupportedProperties(getSupportedProperties());
        propertyBarHelper.setPropertyListener(propertyCallback);
    }

    /**
     * One paint serves both passes, so its style and color are set again inside the loop for each
     * circle. The stroke width set once before the loop matters only for the outline pass.
     */
    private void drawHandleCircles(Canvas canvas, /* (1,2,3) (8,9,4) (7,6,5) */
            final RectF viewBox/* Current shape area */, int color) {
        PointF[] points = getHandlePoints(viewBox);
        handlePaint.setStrokeWidth(strokeWidth);
        for (PointF pointF : points) {
            // White fill, then an outline in the annotation color
            handlePaint.setColor(Color.WHITE);
            handlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pointF.x, pointF.y, handleRadius, handlePaint);

            handlePaint.setColor(color);
            handlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pointF.x, pointF.y, handleRadius, handlePaint);
        }
    }

    /**
     * New shapes with a null or empty border style get "S", the same default applyChanges uses for
     * a missing old style.
     */
    private void fillDefaultBorderStyle(final CIR_AddUndoItem addItem) {
        CIR_AddUndoItem item = addItem;
        if (item.mBorderStyle == null || "".equals(item.mBorderStyle)) {
            item.mBorderStyle = "S";
        }
    }

    // Color, opacity, line width and border style
    private long getSupportedProperties() {
        // This is the sum of property ids 1, 2, 4 and 32 used in showPropertyBar: 1 | 2 | 4 | 32 = 39.
        return 39L;
    }

    /**
     * Rebuilds the menu from scratch for each selection. Id 3 is always present, and 4 needs the
     * document to allow adding annotations. Ids 6 and 2 also need CommonUtil.isForeignAuthor to be
     * false for this annotation. When both conditions hold the order is 6, 3, 4, 2.
     */
    private void buildMenuItems(DM_Annot annot) {
        menuItems.clear();
        if (!CommonUtil.isForeignAuthor(reader.getRenderer().getDocument(), annot)) {
            if (reader.getRenderer().getDocument().canAddAnnot()) {
                menuItems.add(6);
            }
        }
        menuItems.add(3);
        if (reader.getRenderer().getDocument().canAddAnnot()) {
            menuItems.add(4);
        }

        if (!CommonUtil.isForeignAuthor(reader.getRenderer().getDocument(), annot)) {
            if (reader.getRenderer().getDocument().canAddAnnot()) {
                menuItems.add(2);
            }

        }
    }

    /**
     * The listener is a new CirclePropertyBarListener bound to this annotation and replaces any
     * earlier one; refreshAnnot removes it again by passing null.
     */
    private void showMenu(DM_Annot annot) {
        this.buildMenuItems(annot);
        this.propertyBar.setMenuItems(menuItems);
        this.propertyBar.setActionListener(new CirclePropertyBarListener(this, annot));
    }

    /**
     * Gives the same order value, 10, for any rotation and parameters.
     */
    @Override
    public int getSortOrder(int viewRotation, AppParams param, AppParams readerConfig) {
        return 10;
    }

    /**
     * The type string is also used by drawAnnot to check that an annotation matches this handler's
     * shape. It is "Square" only for SHAPE_SQUARE and "Circle" for any other shapeType.
     */
    @Override
    public String getType() {
        if (this.shapeType == SHAPE_SQUARE) {
            return "Square";
        }
        return "Circle";
    }

    /**
     * Style bar entry point. It acts only when the current annotation belongs to this handler and
     * the width actually changes, and it applies the width without an undo event; refreshAnnot may
     * send one later when it finds the values differ from the snapshot. If the menu bar is
     * showing, its anchor moves by half the width change on each side in PDF space before being
     * mapped to the page view: going from 4 to 10 insets by -3, growing the box 3 units per side.
     */
    public void setLineWidth(float lineWidth) {
        DM_Annot currentAnnot = reader.getRenderer().getDocument().getCurrentAnnot();
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
            if (lineWidth != currentAnnot.getLineWidth()) {
                PageView pageView = reader.getRenderer().getPageView(
                        currentAnnot.getPage().getPageIndex());
                float oldWidth = currentAnnot.getLineWidth();
                applyChanges(pageView, currentAnnot, currentAnnot.getBBox(),
                        currentAnnot.getColor(), currentAnnot.getOpacity(), lineWidth,
                        currentAnnot.getContents(), false, false, null);
                if (this.propertyBar.isShowing()) {
                    RectF rectF = currentAnnot.getBBox().toRectF();
                    rectF.inset(0.5f * (oldWidth - lineWidth), 0.5f * (oldWidth - lineWidth));
                    pageView.pdfToPageViewRect(rectF);
                    this.propertyBar.updateAnchorRect(rectF);
                }
            }
        }
    }

    /**
     * The color is compared and stored after CommonUtil.swapRedBlue, the same conversion that
     * drawAnnot and showPropertyBar apply between the stored value and the screen color. A bar
     * color equal to the current one therefore does nothing, and a change is applied without an
     * undo event.
     */
    public void setColor(int color) {
        DM_Annot currentAnnot = reader.getRenderer().getDocument().getCurrentAnnot();
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
            if (CommonUtil.swapRedBlue(color) != currentAnnot.getColor()) {
                PageView pageView = reader.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
                this.applyChanges(pageView, currentAnnot, currentAnnot.getBBox(),
                        CommonUtil.swapRedBlue(color), currentAnnot.getOpacity(),
                        currentAnnot.getLineWidth(), currentAnnot.getContents(), false, false, null);
            }
        }
    }

    /**
     * The style bar's border style: 0 solid ("S"), 1 dashed ("D"). An unchanged style does nothing.
     */
    public void setBorderStyle(int style) {
        DM_Annot currentAnnot = reader.getRenderer().getDocument().getCurrentAnnot();
        String borderStyle = style == 1 ? "D" : "S";
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this
                && !borderStyle.equals(currentAnnot.getBorderStyle())) {
            // The style is written before applyChanges, so the undo item takes its new style from
            // the annotation and its old style from the oldBorderStyle snapshot.
            currentAnnot.setBorderStyle(borderStyle);
            this.applyChanges(reader.getRenderer().getPageView(currentAnnot.getPage().getPageIndex()),
                    currentAnnot, currentAnnot.getBBox(), currentAnnot.getColor(), currentAnnot.getOpacity(),
                    currentAnnot.getLineWidth(), currentAnnot.getContents(), false, false, null);
        }
    }

    /**
     * Builds an add undo item from the given properties, fills in an empty subject and border
     * style, and wraps the item in an add event. The new annotation object is a square or circle
     * model on the page reached through its page view. CircleAddCallback is given that object, the
     * rest flag, the item and the caller's callback.
     */
    @Override
    public void addAnnotFromProperties(int pageIndex, AnnotProperties properties, boolean rest, AnnotEventCallback event) {
        CIR_AddUndoItem addUndoItem = new CIR_AddUndoItem(shapeType);
        addUndoItem.setCurrentValue(properties);
        addUndoItem.mPageIndex = pageIndex;
        fillDefaultSubject(addUndoItem);
        fillDefaultBorderStyle(addUndoItem);
        CIR_AddEvent aAddEvent = new CIR_AddEvent(addUndoItem);
        aAddEvent.mPageIndex = pageIndex;
        DM_Page dmPage = null;
        // If the page lookup throws, the failure is logged, dmPage stays null, and the annotation
        // is still built with that null page.
        try {
            dmPage = reader.getRenderer().getPageView(pageIndex).getPage();
        } catch (Exception e) {
            LogUtil.debug("addAnnot_annotHandler", "dmPage cannot get");
        }
        final DM_Annot annot;
        if (shapeType == SHAPE_SQUARE) {
            annot = new CIR_SQAnnot(dmPage);
        }
        else {
            annot = new CIR_CIRAnnot(dmPage);
        }
        annot.setProperties(properties);
        reader.getRenderer().getDocument()
                .handleJniEvent(2, this.getType(), aAddEvent, new CircleAddCallback(this, annot, rest, addUndoItem, event));
    }

    /**
     * Applies property changes with an undo event. The current values are copied into the snapshot
     * fields first, because applyChanges reads them as the item's old values; the local copies
     * serve as fallbacks. Each property is taken from properties only when its bit is set in
     * getModifiedFlags: 2 box, 4 color, 8 opacity, 0x10 line width, 0x1000 contents. For example,
     * flags 0x14 change the color and width and keep the rest. Border style is not taken from
     * properties here.
     */
    @Override
    public void modifyAnnotProperties(DM_Annot annot, AnnotProperties properties, boolean fromUndo, AnnotEventCallback event) {
        DM_Page dmPage = annot.getPage();
        PageView pageView = reader.getRenderer().getPageView(dmPage.getPageIndex());
        long filter = properties.getModifiedFlags();
        DM_RectF oldBound = annot.getBBox();
        int oldColor = annot.getColor();
        float oldThickness = annot.getLineWidth();
        int oldOpacity = annot.getOpacity();
        String oldText = annot.getContents();
        this.oldColor = annot.getColor();
        this.oldOpacity = annot.getOpacity();
        this.oldLineWidth = annot.getLineWidth();
        this.oldBBox = annot.getBBox();
        this.oldBorderStyle = annot.getBorderStyle();

        DM_RectF bbox = (filter & 2L) != 0 ? properties
                .getBBox() : oldBound;
        int color = (filter & 4L) != 0 ? properties.getColor()
                : oldColor;
        float thickness = (filter & 0x10L) != 0 ? properties
                .getLineWidth() : oldThickness;
        int opacity = (filter & 8L) != 0 ? properties
                .getOpacity() : oldOpacity;
        String text = (filter & 0x1000L) != 0 ? properties
                .getContents() : oldText;

        // fromUndo is passed on as applyChanges' update flag, which reaches only
        // CircleModifyUndoCallback.
        applyChanges(pageView, annot, bbox, color, opacity, thickness, text, true, fromUndo, event);
    }

    /**
     * Runs when a shape becomes the selected one. It scales handleRadius and boxPadding to pixels,
     * snapshots color, opacity, box, width and border style for a later undo or rollback, and maps
     * the box into originalBox in page view coordinates. It then shows the menu and style bar
     * anchored on that box in display coordinates. Finally it asks the page view to refresh the
     * box area with CircleSelectCallback, or stores the annotation in pendingAnnot when there is
     * no page view.
     */
    @Override
    public void setAnnotEditing(DM_Annot annot, boolean showMenu) {

        // The conversion starts from whatever the static fields hold at that moment; refreshAnnot
        // sets them back to 5 and 20 when editing ends.
        handleRadius = AppInstance.getInstance().getPageLoader().dpToPixel(handleRadius);
        boxPadding = AppInstance.getInstance().getPageLoader().dpToPixel(boxPadding);

        oldColor = annot.getColor();
        oldOpacity = annot.getOpacity();
        oldBBox = annot.getBBox();
        oldLineWidth = annot.getLineWidth();
        oldBorderStyle = annot.getBorderStyle();

        originalBox.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right,
                annot.getBBox().bottom);
        PageView pageView = reader.getRenderer().getPageView(annot.getPage().getPageIndex());
        if (pageView != null) {
            pageView.pdfToPageViewRect(originalBox);
        }
        showMenu(annot);
        // A copy is converted to display coordinates, so originalBox itself stays in page view
        // coordinates for the drag code.
        RectF resultRectF = new RectF(originalBox);
        reader.getRenderer().pageViewToDisplay(annot.getPage().getPageIndex(), resultRectF);
        propertyBar.setAnchorRect(resultRectF);
        showPropertyBar();

        DM_Page page = annot.getPage();
        DM_RectF bbox = annot.getBBox();
        final RectF viewBBox = new RectF(bbox.left, bbox.top, bbox.right, bbox.bottom);
        final PageView pageView2 = reader.getRenderer().getPageView(page.getPageIndex());
        if (pageView2 != null) {
            reader.getRenderer().isRectInPage(page.getPageIndex(), viewBBox);
            pageView2.refresh(CommonUtil.toRect(viewBBox), showMenu, false, new CircleSelectCallback(this, annot));
        } else {
            pendingAnnot = annot;
        }
    }

    /**
     * fromUndo is not read here; each delete goes through removeAnnot and records a delete undo
     * item.
     */
    @Override
    public void deleteAnnot(DM_Annot annot, boolean fromUndo, AnnotEventCallback event) {
        removeAnnot(annot, event);
    }

    /**
     * Runs in the document view's draw pass and keeps the menu bar and style bar anchored to the
     * shape while it is dragged. It rebuilds the same preview box as drawAnnot from dragMode and
     * currentPoint, maps it to display coordinates and re-anchors both bars. Outside a drag,
     * dragMode is -1 and both points are (0,0), so the anchor is the stored box with no offset.
     */
    @Override
    public void onDraw(DocumentView docView, Canvas canvas) {
        DM_Annot currentAnnot = reader.getRenderer().getDocument().getCurrentAnnot();
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
            PageView pageView = docView.getPageView(currentAnnot.getPage().getPageIndex());
            if (pageView != null) {
                float lineWidth = measureLineWidth(pageView, currentAnnot.getLineWidth());
                annotViewBox.set(currentAnnot.getBBox().left, currentAnnot.getBBox().top,
                        currentAnnot.getBBox().right, currentAnnot.getBBox().bottom);
                pageView.pdfToPageViewRect(annotViewBox);
                // Inset to the stroke's centre line, so the fixed edges below match originalBox,
                // which the move handler also insets by half the line width.
                annotViewBox.inset(lineWidth / 2, lineWidth / 2);

                // Drawing must be in the current view bounds
                if (dragMode == 1) {
                    // Each resize mode takes the dragged edges from currentPoint and the others
                    // from the annotation box. Mode 1 moves left and top, 3 top and right, 5 right
                    // and bottom, 7 left and bottom, 2 and 6 only top or bottom, and 4 and 8 only
                    // right or left.
                    overlayRect.left = currentPoint.x;
                    overlayRect.top = currentPoint.y;
                    overlayRect.right = annotViewBox.right;
                    overlayRect.bottom = annotViewBox.bottom;
                } else if (dragMode == 2) {
                    overlayRect.left = annotViewBox.left;
                    overlayRect.top = currentPoint.y;
                    overlayRect.right = annotViewBox.right;
                    overlayRect.bottom = annotViewBox.bottom;
                } else if (dragMode == 3) {
                    overlayRect.left = annotViewBox.left;
                    overlayRect.top = currentPoint.y;
                    overlayRect.right = currentPoint.x;
                    overlayRect.bottom = annotViewBox.bottom;
                } else if (dragMode == 4) {
                    overlayRect.left = annotViewBox.left;
                    overlayRect.top = annotViewBox.top;
                    overlayRect.right = currentPoint.x;
                    overlayRect.bottom = annotViewBox.bottom;
                } else if (dragMode == 5) {
                    overlayRect.left = annotViewBox.left;
                    overlayRect.top = annotViewBox.top;
                    overlayRect.right = currentPoint.x;
                    overlayRect.bottom = currentPoint.y;
                } else if (dragMode == 6) {
                    overlayRect.left = annotViewBox.left;
                    overlayRect.top = annotViewBox.top;
                    overlayRect.right = annotViewBox.right;
                    overlayRect.bottom = currentPoint.y;
                } else if (dragMode == 7) {
                    overlayRect.left = currentPoint.x;
                    overlayRect.top = annotViewBox.top;
                    overlayRect.right = annotViewBox.right;
                    overlayRect.bottom = currentPoint.y;
                } else if (dragMode == 8) {
                    overlayRect.left = currentPoint.x;
                    overlayRect.top = annotViewBox.top;
                    overlayRect.right = annotViewBox.right;
                    overlayRect.bottom = annotViewBox.bottom;
                }
                // Grown back by half the line width so the anchor covers the whole stroke; in
                // modes 9 and -1 it is replaced right after.
                overlayRect.inset(-lineWidth / 2, -lineWidth / 2);

                // For a move, the box is the stored one shifted by the drag delta. Example: anchor
                // (50,50) and current (80,40) shift it by (30,-10).
                if (dragMode == 9 || dragMode == -1) {
                    overlayRect = currentAnnot.getBBox().toRectF();
                    pageView.pdfToPageViewRect(overlayRect);
                    float dx = currentPoint.x - anchorPoint.x;
                    float dy = currentPoint.y - anchorPoint.y;
                    overlayRect.offset(dx, dy);
                }

                docView.pageViewToDisplay(pageView.getPageIndex(), overlayRect);
                LogUtil.debug("menu","overlay onDraw : "+overlayRect.left+" "+overlayRect.top+" "+overlayRect.right+" "+overlayRect.bottom);
                propertyBar.updateAnchorRect(overlayRect);
                if (propertyBarHelper.isShowing()) {
                    propertyBarHelper.update(overlayRect);
                }
                if (propertyBarVisible) {
                }
            }
        }
    }

    /**
     * Paints the shape and, for the selected one, its handles and dashed frame, using the live
     * drag preview rather than the stored box. It draws nothing unless the annotation's type
     * matches this handler's shape, the annotation is the one in pendingAnnot, and it lies on this
     * page view. The canvas is saved and restored around the drawing so the draw filter stays
     * local.
     */
    @Override
    public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
        if (annot != null) {
            boolean shape = false;
            if (this.shapeType == SHAPE_SQUARE) {
                shape = annot.getType().equals("Square");
            } else {
                shape = annot.getType().equals("Circle");
            }
            if (shape && this.pendingAnnot == annot) {
                if (annot.getPage().getPageIndex() == pageView.getPageIndex()) {
                    canvas.save();
                    canvas.setDrawFilter(drawFilter);

                    // Draw lines in Pageview mode
                    float lineWidth = measureLineWidth(pageView, annot.getLineWidth());
                    strokePaint.setColor(CommonUtil.swapRedBlue(annot.getColor()));

                    // Alpha is set after the color because Paint.setColor also replaces the alpha;
                    // in the other order the opacity would be lost.
                    strokePaint.setAlpha(annot.getOpacity());
                    LogUtil.debug("----annotHandler_ondraw_opacity：",annot.getOpacity()+"");
                    strokePaint.setStrokeWidth(lineWidth);
                    // Dashed shapes borrow the frame paint's effect, and other shapes clear it,
                    // because the same paint is reused from one shape to the next.
                    strokePaint.setPathEffect("D".equals(annot.getBorderStyle()) ? dashedPaint.getPathEffect() : null);

                    viewBox.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right,
                            annot.getBBox().bottom);
                    pageView.pdfToPageViewRect(viewBox);
                    // Shrink by half the line width so the stroke lies inside the bounding box
                    viewBox.inset(lineWidth / 2, lineWidth / 2);

                    // Drawing must be in the current view bounds
                    if (dragMode == 1) {
                        // Same edge mapping as in onDraw. currentPoint already includes the clamp
                        // from adjustBoxToPage, so the preview stays inside the page margin.
                        drawBox.set(currentPoint.x, currentPoint.y, viewBox.right, viewBox.bottom);
                    } else if (dragMode == 2) {
                        drawBox.set(viewBox.left, currentPoint.y, viewBox.right, viewBox.bottom);
                    } else if (dragMode == 3) {
                        drawBox.set(viewBox.left, currentPoint.y, currentPoint.x, viewBox.bottom);
                    } else if (dragMode == 4) {
                        drawBox.set(viewBox.left, viewBox.top, currentPoint.x, viewBox.bottom);
                    } else if (dragMode == 5) {
                        drawBox.set(viewBox.left, viewBox.top, currentPoint.x, currentPoint.y);
                    } else if (dragMode == 6) {
                        drawBox.set(viewBox.left, viewBox.top, viewBox.right, currentPoint.y);
                    } else if (dragMode == 7) {
                        drawBox.set(currentPoint.x, viewBox.top, viewBox.right, currentPoint.y);
                    } else if (dragMode == 8) {
                        drawBox.set(currentPoint.x, viewBox.top, viewBox.right, viewBox.bottom);
                    }
                    // Grown to the outer stroke edge, which is the box the handles and frame
                    // surround; the shape itself is drawn after shrinking back.
                    drawBox.inset(-lineWidth / 2, -lineWidth / 2);

                    // Move and idle modes use the full stored box, offset by currentPoint minus
                    // anchorPoint, which is zero when no drag is active.
                    if (dragMode == 9 || dragMode == -1) {
                        drawBox = annot.getBBox().toRectF();
                        pageView.pdfToPageViewRect(drawBox);
                        float dx = currentPoint.x - anchorPoint.x;
                        float dy = currentPoint.y - anchorPoint.y;
                        drawBox.offset(dx, dy);
                    }
                    LogUtil.debug("bboxInOnDraw--0", "left :" + drawBox.left + "  top :" + drawBox.top
                            + " right :" + drawBox.right + " bottom :" + drawBox.bottom);
                    // Draw the handles and frame of the selected annotation
                    if (annot == reader.getRenderer().getDocument().getCurrentAnnot()) {
                        // Handles go around the outer box. getHandlePoints sorts drawBox in place,
                        // so a box turned inside out by dragging past the opposite edge is still
                        // drawn the right way round.
                        drawHandleCircles(canvas, drawBox, CommonUtil.swapRedBlue(annot.getColor()));
                        drawCornerBorder(canvas, drawBox, CommonUtil.swapRedBlue(annot.getColor()));
                    }
                    LogUtil.debug("bboxInOnDraw--1", "left :" + drawBox.left + "  top :" + drawBox.top
                            + " right :" + drawBox.right + " bottom :" + drawBox.bottom);

                    // Shrink by half the line width so the stroke stays inside the box
                    drawBox.inset(measureLineWidth(pageView, annot.getLineWidth()) / 2, measureLineWidth(pageView, annot.getLineWidth()) / 2);

                    // A shapeType other than the two constants draws no outline. drawArc with a
                    // full 360 degree sweep and no centre gives the ellipse that fills the box.
                    if (this.shapeType == SHAPE_SQUARE) {
                        canvas.drawRect(drawBox, strokePaint);
                    } else if (this.shapeType == SHAPE_CIR) {
                        canvas.drawArc(drawBox, 0, 360, false, strokePaint);
                    }

                    canvas.restore();
                }
            }
        }
    }

    /**
     * Accepts every annotation; the shape type is checked in drawAnnot instead.
     */
    @Override
    public boolean canHandle(DM_Annot annot) {
        return true;
    }

    /**
     * Tests against the stored bounding box, so the point must be in PDF page space; onAnnotTouch
     * converts the touch with pageViewToPdfPoint first. The handles lie outside this box, and
     * hitTestHandle finds them separately.
     */
    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {
        DM_RectF bbox = annot.getBBox();
        if (bbox.contains(point.x, point.y)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for every page touch, so this handler never consumes one.
     */
    @Override
    public boolean onPageTouch(DocumentView docView, MotionEvent motionEvent, int aDisplayViewX, PointF pagePoint) {
        if (!reader.getRenderer().getDocument().canAddAnnot()) {
        }
        return false;
    }

    /**
     * Touch state machine over aDisplayViewX, which is compared with MotionEvent action codes.
     * Down picks a handle or the body of the selected shape and sets dragMode, move advances
     * currentPoint and repaints the preview, and up or cancel writes the final box. The branch for
     * 100 and 101 changes the selection. Only the selected annotation on its own page can be
     * dragged, and a return of true means the event was used.
     */
    @Override
    public boolean onAnnotTouch(PageView pageView, MotionEvent motionEvent, int aDisplayViewX, PointF pagePoint, DM_Annot annot) {
        boolean shouldRefresh = false;

        // Touch point in page view coordinates
        float ijkX = pagePoint.x;
        float ijkY = pagePoint.y;

        switch (aDisplayViewX) {
            case MotionEvent.ACTION_DOWN:
                // Only the selected annotation can be moved or resized
                if (CommonUtil.isForeignAuthor(reader.getRenderer().getDocument(), annot) || !reader.getRenderer().getDocument().canAddAnnot()) {
                    return false;
                } else {
                    if (annot == reader.getRenderer().getDocument().getCurrentAnnot()) {
                        if (pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                            // Cached for the rest of the gesture; move events use it for repaint
                            // areas and clamping, and the up event uses it for the inset.
                            scaledLineWidth = measureLineWidth(pageView, annot.getLineWidth());
                            RectF viewDrawBox = annot.getBBox().toRectF();
                            pageView.pdfToPageViewRect(viewDrawBox);
                            originalBox.set(annot.getBBox().left, annot.getBBox().top,
                                    annot.getBBox().right, annot.getBBox().bottom);
                            pageView.pdfToPageViewRect(originalBox); // View coordinate box
                            originalBox.inset(scaledLineWidth / 2, scaledLineWidth / 2);
                            // Handles are tested on the full stroked box and before the body test
                            // below, so a touch near a corner inside the shape resizes it instead
                            // of moving it.
                            hitHandle = hitTestHandle(viewDrawBox, ijkX, ijkY);
                            anchorPoint.set(ijkX, ijkY);
                            // Both points start at the touch, so the drag delta is zero until the
                            // first move.
                            currentPoint.set(ijkX, ijkY);

                            lastPoint.set(pagePoint.x, pagePoint.y);
                            reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), lastPoint);
                            touchDownPoint.set(pagePoint.x, pagePoint.y);
                            pageView.pageViewToPdfPoint(touchDownPoint);
                            // The handle number becomes the drag mode directly; 9 is kept for
                            // moving the whole shape.
                            if (hitHandle == 1) {
                                dragging = true;
                                dragMode = 1; // Upper left corner
                                return true;
                            } else if (hitHandle == 2) {
                                dragging = true;
                                dragMode = 2; // Uppermost
                                return true;
                            } else if (hitHandle == 3) {
                                dragging = true;
                                dragMode = 3; // Top right
                                return true;
                            } else if (hitHandle == 4) {
                                dragging = true;
                                dragMode = 4; // Right center
                                return true;
                            } else if (hitHandle == 5) {
                                dragging = true;
                                dragMode = 5; // Bottom right corner
                                return true;
                            } else if (hitHandle == 6) {
                                dragging = true;
                                dragMode = 6; // Bottom center
                                return true;
                            } else if (hitHandle == 7) {
                                dragging = true; // Bottom left
                                dragMode = 7;
                                return true;
                            } else if (hitHandle == 8) {
                                dragging = true; // Left
                                dragMode = 8;
                                return true;
                            }

                            // With no handle hit, a touch inside the stored box moves the shape;
                            // otherwise the event falls through and returns false.
                            if (containsPoint(annot, touchDownPoint)) {
                                dragging = true;
                                dragMode = 9;
                                return true;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                /**
                 * Mouse pressed -> drag -> mouse up
                 * The bbox is saved at mouse up
                 */

                if (dragging && annot == reader.getRenderer().getDocument().getCurrentAnnot()) {
                    if (pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                        // Rebuilt from the stored annotation, which does not change during the
                        // drag, and inset to the stroke centre like originalBox.
                        RectF viewDrawBox = annot.getBBox().toRectF();
                        pageView.pdfToPageViewRect(viewDrawBox);
                        // Shrink by half the line width
                        viewDrawBox.inset(scaledLineWidth / 2, scaledLineWidth / 2);

                        switch (dragMode) {
                            case 1:// Top left
                                // Each resize case joins currentPoint edges to the stored ones, as
                                // in drawAnnot. If the finger never moved, dragBox is left alone
                                // and the else branch below uses the stored box. Example for mode
                                // 5: stored (100,100,200,180) and current (240,210) give
                                // (100,100,240,210).
                                if (!anchorPoint.equals(currentPoint.x, currentPoint.y)) {
                                    dragBox.set(currentPoint.x, currentPoint.y,
                                            viewDrawBox.right,
                                            viewDrawBox.bottom);
                                }
                                break;
                            case 2:// Top center
                                if (!anchorPoint.equals(currentPoint.x, currentPoint.y)) {
                                    dragBox.set(viewDrawBox.left, currentPoint.y,
                                            viewDrawBox.right,
                                            viewDrawBox.bottom);
                                }
                                break;
                            case 3: // Right upper corner
                                if (!anchorPoint.equals(currentPoint.x, currentPoint.y)) {
                                    dragBox.set(viewDrawBox.left, currentPoint.y, currentPoint.x,
                                            viewDrawBox.bottom);
                                }
                                break;
                            case 4:// Right center
                                if (!anchorPoint.equals(currentPoint.x, currentPoint.y)) {
                                    dragBox.set(viewDrawBox.left, viewDrawBox.top,
                                            currentPoint.x,
                                            viewDrawBox.bottom);
                                }
                                break;
                            case 5: // Bottom right corner
                                if (!anchorPoint.equals(currentPoint.x, currentPoint.y)) {
                                    dragBox.set(viewDrawBox.left, viewDrawBox.top,
                                            currentPoint.x,
                                            currentPoint.y);
                                }
                                break;
                            case 6:// The lower center
                                if (!anchorPoint.equals(currentPoint.x, currentPoint.y)) {
                                    dragBox.set(viewDrawBox.left, viewDrawBox.top,
                                            viewDrawBox.right,
                                            currentPoint.y);
                                }
                                break;
                            case 7: // Bottom left
                                if (!anchorPoint.equals(currentPoint.x, currentPoint.y)) {
                                    dragBox.set(currentPoint.x, viewDrawBox.top, viewDrawBox.right,
                                            currentPoint.y);
                                }
                                break;
                            case 8:// Left center
                                if (!anchorPoint.equals(currentPoint.x, currentPoint.y)) {
                                    dragBox.set(currentPoint.x, viewDrawBox.top, viewDrawBox.right,
                                            viewDrawBox.bottom);
                                }
                                break;
                            case 9:
                                // A move keeps the size and shifts by the total drag delta.
                                dragBox.set(viewDrawBox);
                                dragBox.offset(currentPoint.x - anchorPoint.x, currentPoint.y - anchorPoint.y);
                                break;
                            default:
                                break;
                        }

                        // After a real drag the box is widened to the outer stroke edge, converted
                        // to PDF and written without an undo event; when refreshAnnot commits, it
                        // compares with the snapshot and decides whether to record one. Continuing
                        // the mode 5 example with a 4 pixel line, (100,100,240,210) becomes
                        // (98,98,242,212) before conversion.
                        if (dragMode != -1 && !anchorPoint.equals(currentPoint.x, currentPoint.y)) {
                            RectF viewDrawBox2 = new RectF(dragBox.left, dragBox.top, dragBox.right, dragBox.bottom);
                            viewDrawBox2.inset(-measureLineWidth(pageView, annot.getLineWidth()) / 2,
                                    -measureLineWidth(pageView, annot.getLineWidth()) / 2);
                            DM_RectF viewBox = new DM_RectF();
                            LogUtil.debug("--viewDrawBox",
                                    "left : " + viewDrawBox2.left + ",top:" + viewDrawBox2.top + ",right: " + viewDrawBox2.right
                                            + ",bottom: " + viewDrawBox2.bottom);
                            pageView.pageViewToPdf(viewDrawBox2);
                            viewBox.left = viewDrawBox2.left;
                            viewBox.right = viewDrawBox2.right;
                            viewBox.top = viewDrawBox2.top;
                            viewBox.bottom = viewDrawBox2.bottom;
                            applyChanges(pageView, annot, viewBox, annot.getColor(), annot.getOpacity(), annot.getLineWidth(),
                                    annot.getContents(), false, false, null);

                            // The same rectangle is mapped back to the page view and on to display
                            // coordinates to anchor the menu bar; the anchor is left untouched
                            // when propertyBarVisible is set.
                            pageView.pdfToPageViewRect(viewDrawBox2);
                            reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), viewDrawBox2);
                            if (!propertyBarVisible) {
                                if (propertyBar.isShowing()) {
                                    propertyBar.updateAnchorRect(viewDrawBox2);
                                } else {
                                    propertyBar.setAnchorRect(viewDrawBox2);
                                }
                            }
                        } else {
                            // No movement: the bar is anchored on the unchanged stored box and
                            // nothing is written to the annotation.
                            dragBox.set(viewDrawBox);
                            RectF viewDrawBox2 = new RectF(dragBox.left, dragBox.top, dragBox.right, dragBox.bottom);
                            viewDrawBox2.inset(-measureLineWidth(pageView, annot.getLineWidth()) / 2,
                                    -measureLineWidth(pageView, annot.getLineWidth()) / 2);
                            reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), viewDrawBox2);
                            if (propertyBar.isShowing()) {
                                propertyBar.updateAnchorRect(viewDrawBox2);
                            } else {
                                propertyBar.setAnchorRect(viewDrawBox2);
                            }
                        }

                        // Drag state is cleared, so onDraw and drawAnnot fall back to the stored
                        // box with a zero offset.
                        dragging = false;
                        anchorPoint.set(0, 0);
                        currentPoint.set(0, 0);
                        dragMode = -1;
                        hitHandle = -1;
                        return true;
                    }
                }

                // An up or cancel without an active drag on the selected shape also clears the
                // state, and then returns false.
                dragging = false;
                anchorPoint.set(0, 0);
                currentPoint.set(0, 0);
                dragMode = -1;
                hitHandle = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                /**
                 * While dragging only the preview is updated;
                 * the annotation itself is changed at mouse up
                 */
                if (pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                    if (dragging && annot == reader.getRenderer().getDocument().getCurrentAnnot()) {
                        // Repeated events at the same position are consumed without any repaint.
                        if (ijkX == currentPoint.x && ijkY == currentPoint.y) {
                            return true;
                        }
                        RectF viewDrawBox = annot.getBBox().toRectF();
                        pageView.pdfToPageViewRect(viewDrawBox);
                        // The clamp margin keeps the handles on the page: the stroke width, both
                        // handle radii and 2 more pixels. With the initial 2 and 5 that is 14, and
                        // it is larger once handleRadius has been converted to pixels.
                        float margin = strokeWidth + handleRadius * 2 + 2;

                        LogUtil.debug("---mLastOper",""+dragMode);

                        switch (dragMode) {
                            case 1: // Top left
                                if (ijkX != currentPoint.x || ijkY != currentPoint.y) {
                                    // dirtyBox is the preview from the last event and movedBox the
                                    // new one, both built from originalBox. Both are sorted
                                    // because dragging past the opposite edge flips them. Their
                                    // union, grown by the line width and padding, is invalidated
                                    // so the old outline is erased and the new one drawn.
                                    dirtyBox.set(currentPoint.x, currentPoint.y, originalBox.right,
                                            originalBox.bottom);
                                    movedBox.set(ijkX, ijkY, originalBox.right, originalBox.bottom);
                                    dirtyBox.sort();
                                    movedBox.sort();
                                    dirtyBox.union(movedBox);
                                    dirtyBox.inset(-scaledLineWidth - boxPadding, -scaledLineWidth - boxPadding);
                                    pageView.invalidate(CommonUtil.toRect(dirtyBox));

                                    // Clamping happens after the invalidation, so the repaint area
                                    // comes from the raw touch. movedBox is then converted to
                                    // display coordinates for the menu anchor.
                                    PointF offset = adjustBoxToPage(pageView, movedBox, margin);
                                    reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), movedBox);

                                    // The bar is hidden for the rest of the drag but keeps an
                                    // up-to-date anchor.
                                    if (propertyBar.isShowing()) {
                                        propertyBar.dismiss();
                                        propertyBar.updateAnchorRect(movedBox);
                                    }
                                    if (propertyBarVisible) {
                                        skipRefresh = false;
                                        propertyBarHelper.dismiss();
                                    }

                                    // Storing the touch plus the clamp offset keeps the dragged
                                    // edge on the margin. Example on a page 600 wide with margin
                                    // 14, a 4 pixel line, mode 4 and a touch at x 620: the box
                                    // right becomes 622, the offset is -36, and currentPoint.x
                                    // becomes 584, whose outer stroke edge is 586.
                                    currentPoint.set(ijkX, ijkY);
                                    currentPoint.offset(offset.x, offset.y);
                                }
                                break;
                            case 2: // Top center
                                // Top edge only: the horizontal touch position does not affect the
                                // box, so the preview keeps its original width.
                                if (ijkX != currentPoint.x || ijkY != currentPoint.y) {
                                    dirtyBox.set(originalBox.left, currentPoint.y, originalBox.right,
                                            originalBox.bottom);
                                    movedBox.set(originalBox.left, ijkY, originalBox.right, originalBox.bottom);
                                    dirtyBox.sort();
                                    movedBox.sort();
                                    dirtyBox.union(movedBox);
                                    dirtyBox.inset(-scaledLineWidth - boxPadding, -scaledLineWidth - boxPadding);
                                    pageView.invalidate(CommonUtil.toRect(dirtyBox));

                                    PointF offset = adjustBoxToPage(pageView, movedBox, margin);
                                    reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), movedBox);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.dismiss();
                                        propertyBar.updateAnchorRect(movedBox);
                                    }
                                    if (propertyBarVisible) {
                                        skipRefresh = false;
                                        propertyBarHelper.dismiss();
                                    }
                                    currentPoint.set(ijkX, ijkY);
                                    currentPoint.offset(offset.x, offset.y);
                                }
                                break;
                            case 3: // Top right
                                // Top and right edges follow the touch, while left and bottom stay
                                // at originalBox.
                                if (ijkX != currentPoint.x || ijkY != currentPoint.y) {
                                    dirtyBox.set(originalBox.left, currentPoint.y, currentPoint.x,
                                            originalBox.bottom);
                                    movedBox.set(originalBox.left, ijkY, ijkX, originalBox.bottom);
                                    dirtyBox.sort();
                                    movedBox.sort();
                                    dirtyBox.union(movedBox);
                                    dirtyBox.inset(-scaledLineWidth - boxPadding, -scaledLineWidth - boxPadding);
                                    pageView.invalidate(CommonUtil.toRect(dirtyBox));

                                    PointF offset = adjustBoxToPage(pageView, movedBox, margin);
                                    reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), movedBox);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.dismiss();
                                        propertyBar.updateAnchorRect(movedBox);
                                    }
                                    if (propertyBarVisible) {
                                        skipRefresh = false;
                                        propertyBarHelper.dismiss();
                                    }
                                    currentPoint.set(ijkX, ijkY);
                                    currentPoint.offset(offset.x, offset.y);
                                }
                                break;
                            case 4: // Right center
                                // Right edge only; vertical movement of the touch does not change
                                // the box.
                                if (ijkX != currentPoint.x || ijkY != currentPoint.y) {
                                    dirtyBox.set(originalBox.left, originalBox.top, currentPoint.x,
                                            originalBox.bottom);
                                    movedBox.set(originalBox.left, originalBox.top, ijkX, originalBox.bottom);
                                    dirtyBox.sort();
                                    movedBox.sort();
                                    dirtyBox.union(movedBox);
                                    dirtyBox.inset(-scaledLineWidth - boxPadding, -scaledLineWidth - boxPadding);
                                    pageView.invalidate(CommonUtil.toRect(dirtyBox));

                                    PointF offset = adjustBoxToPage(pageView, movedBox, margin);
                                    reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), movedBox);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.dismiss();
                                        propertyBar.updateAnchorRect(movedBox);
                                    }
                                    if (propertyBarVisible) {
                                        skipRefresh = false;
                                        propertyBarHelper.dismiss();
                                    }
                                    currentPoint.set(ijkX, ijkY);
                                    currentPoint.offset(offset.x, offset.y);
                                }
                                break;
                            case 5: // Lower right
                                // The bottom right corner follows the touch on both axes, while
                                // the top left corner stays fixed.
                                if (ijkX != currentPoint.x || ijkY != currentPoint.y) {
                                    dirtyBox.set(originalBox.left, originalBox.top, currentPoint.x,
                                            currentPoint.y);
                                    movedBox.set(originalBox.left, originalBox.top, ijkX, ijkY);
                                    dirtyBox.sort();
                                    movedBox.sort();
                                    dirtyBox.union(movedBox);
                                    dirtyBox.inset(-scaledLineWidth - boxPadding, -scaledLineWidth - boxPadding);
                                    pageView.invalidate(CommonUtil.toRect(dirtyBox));

                                    PointF offset = adjustBoxToPage(pageView, movedBox, margin);
                                    reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), movedBox);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.dismiss();
                                        propertyBar.updateAnchorRect(movedBox);
                                    }
                                    if (propertyBarVisible) {
                                        skipRefresh = false;
                                        propertyBarHelper.dismiss();
                                    }
                                    currentPoint.set(ijkX, ijkY);
                                    currentPoint.offset(offset.x, offset.y);
                                }
                                break;
                            case 6: // Bottom center
                                // Bottom edge only; the horizontal touch position does not affect
                                // the box.
                                if (ijkX != currentPoint.x || ijkY != currentPoint.y) {
                                    dirtyBox.set(originalBox.left, originalBox.top, originalBox.right,
                                            currentPoint.y);
                                    movedBox.set(originalBox.left, originalBox.top, originalBox.right, ijkY);
                                    dirtyBox.sort();
                                    movedBox.sort();
                                    dirtyBox.union(movedBox);
                                    dirtyBox.inset(-scaledLineWidth - boxPadding, -scaledLineWidth - boxPadding);
                                    pageView.invalidate(CommonUtil.toRect(dirtyBox));

                                    PointF offset = adjustBoxToPage(pageView, movedBox, margin);
                                    reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), movedBox);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.dismiss();
                                        propertyBar.updateAnchorRect(movedBox);
                                    }
                                    if (propertyBarVisible) {
                                        skipRefresh = false;
                                        propertyBarHelper.dismiss();
                                    }
                                    currentPoint.set(ijkX, ijkY);
                                    currentPoint.offset(offset.x, offset.y);
                                }
                                break;
                            case 7: // Bottom left
                                // Left and bottom edges follow the touch, while top and right stay
                                // at originalBox.
                                if (ijkX != currentPoint.x || ijkY != currentPoint.y) {
                                    dirtyBox.set(currentPoint.x, originalBox.top, originalBox.right,
                                            currentPoint.y);
                                    movedBox.set(ijkX, originalBox.top, originalBox.right, ijkY);
                                    dirtyBox.sort();
                                    movedBox.sort();
                                    dirtyBox.union(movedBox);
                                    dirtyBox.inset(-scaledLineWidth - boxPadding, -scaledLineWidth - boxPadding);
                                    pageView.invalidate(CommonUtil.toRect(dirtyBox));

                                    PointF offset = adjustBoxToPage(pageView, movedBox, margin);
                                    reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), movedBox);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.dismiss();
                                        propertyBar.updateAnchorRect(movedBox);
                                    }
                                    if (propertyBarVisible) {
                                        skipRefresh = false;
                                        propertyBarHelper.dismiss();
                                    }
                                    currentPoint.set(ijkX, ijkY);
                                    currentPoint.offset(offset.x, offset.y);
                                }
                                break;
                            case 8:// Left center
                                // Left edge only; vertical movement of the touch does not change
                                // the box.
                                if (ijkX != currentPoint.x || ijkY != currentPoint.y) {
                                    dirtyBox.set(currentPoint.x, originalBox.top, originalBox.right,
                                            originalBox.bottom);
                                    movedBox.set(ijkX, originalBox.top, originalBox.right, originalBox.bottom);
                                    dirtyBox.sort();
                                    movedBox.sort();
                                    dirtyBox.union(movedBox);
                                    dirtyBox.inset(-scaledLineWidth - boxPadding, -scaledLineWidth - boxPadding);
                                    pageView.invalidate(CommonUtil.toRect(dirtyBox));

                                    PointF offset = adjustBoxToPage(pageView, movedBox, margin);
                                    reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), movedBox);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.dismiss();
                                        propertyBar.updateAnchorRect(movedBox);
                                    }
                                    if (propertyBarVisible) {
                                        skipRefresh = false;
                                        propertyBarHelper.dismiss();
                                    }
                                    currentPoint.set(ijkX, ijkY);
                                    currentPoint.offset(offset.x, offset.y);
                                }
                                break;
                            case 9: // Central shift
                                // Move: both boxes are the full stroked box of the stored
                                // annotation, shifted by the previous delta and the new delta from
                                // anchorPoint. Only the new one is clamped, and adjustBoxToPage
                                // skips its line-width growth in mode 9 because this box already
                                // spans the stroke.
                                dirtyBox.set(viewDrawBox);
                                movedBox.set(viewDrawBox);
                                dirtyBox.offset(currentPoint.x - anchorPoint.x, currentPoint.y
                                        - anchorPoint.y);
                                movedBox.offset(ijkX - anchorPoint.x, ijkY - anchorPoint.y);

                                PointF offset = adjustBoxToPage(pageView, movedBox, margin);

                                dirtyBox.union(movedBox);
                                // Padding based on the wider margin covers the handles, which lie
                                // outside the stroked box at both the old and the new position.
                                dirtyBox.inset(-margin - boxPadding, -margin - boxPadding);
                                pageView.invalidate(CommonUtil.toRect(dirtyBox));
                                LogUtil.debug("menu","move : "+movedBox.left+" "+movedBox.top+" "+movedBox.right+" "+movedBox.bottom);
                                reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), movedBox);
                                if (propertyBar.isShowing()) {
                                    propertyBar.dismiss();
                                    propertyBar.updateAnchorRect(movedBox);
                                }
                                if (propertyBarVisible) {
                                    skipRefresh = false;
                                    propertyBarHelper.dismiss();
                                }

                                // Example: a box whose left edge would reach 5 after a drag of -15
                                // from 20 gets an offset of 9 with margin 14, so currentPoint is
                                // shifted 9 to the right and the box settles with its left edge at
                                // 14.
                                currentPoint.set(ijkX, ijkY);
                                currentPoint.offset(offset.x, offset.y);
                                break;
                        }
                        // Any drag on the selected shape consumes the event, even when dragMode
                        // matches no case.
                        return true;
                    }
                }
                break;
            case 100:
            case 101:
                // Refreshes the touch-down positions and originalBox the same way as the down
                // branch, then changes the selection; every path out of this branch returns true.
                lastPoint.set(pagePoint.x, pagePoint.y);
                reader.getRenderer().pageViewToDisplay(pageView.getPageIndex(), lastPoint);
                touchDownPoint.set(pagePoint.x, pagePoint.y);
                pageView.pageViewToPdfPoint(touchDownPoint);
                scaledLineWidth = measureLineWidth(pageView, annot.getLineWidth());
                originalBox.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right,
                        annot.getBBox().bottom);
                pageView.pdfToPageViewRect(originalBox);
                originalBox.inset(scaledLineWidth / 2, scaledLineWidth / 2);
                // Tapping outside the selected annotation deselects it, tapping another one selects it
                if (annot == reader.getRenderer().getDocument().getCurrentAnnot()) {
                    if (pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                        if (containsPoint(annot, touchDownPoint)) {
                            return true;
                        }
                    }
                    reader.getRenderer().getDocument().setCurrentAnnot(null, true);
                    return true;
                } else {
                    reader.getRenderer().getDocument().setCurrentAnnot(annot, true);
                    return true;
                }
            default:
                break;
        }

        // Reached only through the fall-through paths, which all leave this false.
        return shouldRefresh;
    }

    /**
     * The stored PDF box is returned as it is, without the stroke or handle margins.
     */
    @Override
    public DM_RectF getBoundingBox(DM_Annot annot) {
        return annot.getBBox();
    }

    /**
     * opacity arrives as a percent and is converted with CommonUtil.percentToAlpha before
     * comparing, the reverse of the alphaToPercent used by showPropertyBar. An equal value does
     * nothing, and a change is applied without an undo event.
     */
    public void setOpacity(int opacity) {
        DM_Annot currentAnnot = reader.getRenderer().getDocument().getCurrentAnnot();
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
            if (CommonUtil.percentToAlpha(opacity) != currentAnnot.getOpacity()) {
                PageView pageView = reader.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
                this.applyChanges(pageView, currentAnnot, currentAnnot.getBBox(),
                        currentAnnot.getColor(), CommonUtil.percentToAlpha(opacity),
                        currentAnnot.getLineWidth(), currentAnnot.getContents(), false, false, null);
            }
        }
    }

    /**
     * Ends editing of a shape. It restores the dp sizes of handleRadius and boxPadding and
     * detaches and hides both bars. With fromUndo set and pending changes, the edit is committed,
     * and an undo event is sent only when some value differs from the snapshot; without fromUndo,
     * pending changes are rolled back to the snapshot. When fromUndo is set and a page view
     * exists, the box is refreshed with CircleDeselectCallback; otherwise pendingAnnot and
     * modified are cleared here.
     */
    @Override
    public void refreshAnnot(DM_Annot annot, boolean fromUndo) {
        // Back to the dp values that the next setAnnotEditing converts to pixels.
        handleRadius = 5.0f;
        boxPadding = 20.0f;
        propertyBar.setActionListener(null);
        propertyBar.dismiss();
        if (propertyBarVisible) {
            propertyBarVisible = false;
            propertyBarHelper.dismiss();
        }
        if (propertyBarHelper.isShowing()) {
            propertyBarHelper.dismiss();
        }
        skipRefresh = true;
        DM_Page page = annot.getPage();
        if (!page.isExpiried()) {

            PageView pageView = reader.getRenderer().getPageView(page.getPageIndex());

            if (fromUndo && this.modified) {
                // Record the change for undo only if a property actually differs from the original
                if (oldColor == annot.getColor() && oldLineWidth == annot.getLineWidth() && oldBBox.equals(annot.getBBox()) && oldOpacity == annot.getOpacity()
                        && java.util.Objects.equals(oldBorderStyle, annot.getBorderStyle())) {
                    // Nothing differs from the snapshot: the call still runs without an undo
                    // event, which marks the document modified and repaints the area.
                    this.applyChanges(pageView, annot, annot.getBBox(), annot.getColor(),
                            annot.getOpacity(), annot.getLineWidth(),
                            annot.getContents(), false, false, null);
                } else {
                    // Something differs: canUndo true sends a modify event whose old values come
                    // from the snapshot, and update true is passed on to CircleModifyUndoCallback.
                    this.applyChanges(pageView, annot, annot.getBBox(), annot.getColor(),
                            annot.getOpacity(), annot.getLineWidth(),
                            annot.getContents(), true, true, null);
                }
            } else if (this.modified) {
                // The rollback restores only color, width, opacity, box and border style from the
                // snapshot; the contents are left as they are.
                annot.setColor(this.oldColor);
                annot.setLineWidth(this.oldLineWidth);
                annot.setOpacity(this.oldOpacity);
                annot.setBBox(this.oldBBox);
                annot.setBorderStyle(this.oldBorderStyle);
            }

            DM_RectF bbox = annot.getBBox();
            RectF viewBBox = new RectF(bbox.left, bbox.top, bbox.right, bbox.bottom);
            if (pageView != null && fromUndo) {
                reader.getRenderer().isRectInPage(page.getPageIndex(), viewBBox);
                pageView.refresh(CommonUtil.toRect(viewBBox), true, false, new CircleDeselectCallback(this));
            } else {
                // Without a refresh through the page view, the shape is removed from pendingAnnot
                // here, so drawAnnot stops painting it.
                pendingAnnot = null;
                this.modified = false;
            }
        } else {
            // The page is no longer loaded
            pendingAnnot = null;
            this.modified = false;
        }
    }
}
