/*
 * A drag draws a new circle or square. ACTION_DOWN on a page records a clamped start point, moves
 * and the lift stretch dragBox from it, and onDraw strokes an ellipse or rectangle in that box on
 * the dragged page. On lift, a box wider and taller than one pixel is turned into document
 * coordinates and handed, as ShapeProperties, to the shape's annotation handler in the reader's
 * document. pageIndex, shared by onTouchEvent and onDraw, marks a drag in progress. initSettings
 * and the setters fill colour, opacity and width, and saveSettings writes them back.
 */
package com.ralderia.annot.circle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;

import java.util.ArrayList;

/**
 * The tool that draws a new circle (intent 112) or square (113): a drag on a page spans the
 * shape's box, and lifting adds it through the shape's annotation handler ("Circle" or "Square")
 * with the tool's colour, opacity (percent) and line width, which are kept per shape in the
 * annotation settings (initSettings / saveSettings).
 */
public class ShapeToolHandler implements ToolHandler {
    final ReadController reader;
    final PropertyListener propertyListener;
    final int intent;
    /** Android colour order. */
    int color;
    /**
     * Percent, 100 by default; it is turned into an alpha value for the preview paint and again
     * for the stored annotation.
     */
    int opacity;
    /**
     * Document units; the page view scales it for the preview stroke and for the repaint margin.
     */
    float lineWidth;

    /** Page of the drag in progress, -1 when none; the box is in page-view pixels. */
    private int pageIndex = -1;
    /**
     * Where the drag started, clamped to the page; dragBox is the normalized box between it and
     * the latest point.
     */
    private final PointF startPoint = new PointF();
    private final RectF dragBox = new RectF();
    private final Paint paint = new Paint();

    public ShapeToolHandler(ReadController reader, PropertyListener propertyListener, int intent) {
        this.reader = reader;
        this.propertyListener = propertyListener;
        this.intent = intent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    /**
     * Key group of the stored settings, so squares and circles keep their own colour, opacity and
     * thickness.
     */
    private String settingsKey() {
        return intent == ShapeAnnotHandler.SHAPE_SQUARE ? "SQUARE" : "CIRCLE";
    }

    private String annotType() {
        return intent == ShapeAnnotHandler.SHAPE_SQUARE ? "Square" : "Circle";
    }

    @Override
    public String getType() {
        return annotType();
    }

    public void initSettings() {
        // When nothing is stored, the defaults are the first colour of the shape's palette,
        // opacity 100 and thickness 5.
        int[] palette = intent == ShapeAnnotHandler.SHAPE_SQUARE ? ColorBar.RECTANGLE_COLORS : ColorBar.CIRCLE_COLORS;
        color = AnnotUtil.getAnnotIntOrDefault(settingsKey(), "COLOR", palette[0]);
        opacity = AnnotUtil.getAnnotIntOrDefault(settingsKey(), "OPACITY", 100);
        lineWidth = AnnotUtil.getAnnotFloatOrDefault(settingsKey(), "THICKNESS", 5f);
    }

    public void saveSettings() {
        AnnotUtil.setAnnotInt(settingsKey(), "COLOR", color);
        AnnotUtil.setAnnotInt(settingsKey(), "OPACITY", opacity);
        AnnotUtil.setAnnotFloat(settingsKey(), "THICKNESS", lineWidth);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public void onDeactivate() {
        // Ends any drag in progress, so onDraw stops drawing the preview and later moves are
        // ignored.
        pageIndex = -1;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent event, int action, PointF point) {
        if (action == MotionEvent.ACTION_DOWN) {
            // A down on any page starts a new drag there and drops an earlier one; the box begins
            // with zero size at the clamped point.
            pageIndex = pageView.getPageIndex();
            startPoint.set(clampX(pageView, point.x), clampY(pageView, point.y));
            dragBox.set(startPoint.x, startPoint.y, startPoint.x, startPoint.y);
            return true;
        }
        // Events on a page other than the dragged one, or with no drag (pageIndex -1), are not
        // handled; only actions 100 and 101 are reported as consumed.
        if (pageIndex != pageView.getPageIndex())
            return action == 100 || action == 101;
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // The old box is kept so the repaint covers both where the preview was and where it is
            // now.
            RectF old = new RectF(dragBox);
            float x = clampX(pageView, point.x);
            float y = clampY(pageView, point.y);
            // For example, a start of (50, 80) and a finger at (20, 100) give the box 20,80 to
            // 50,100, whichever way the drag runs.
            dragBox.set(Math.min(startPoint.x, x), Math.min(startPoint.y, y), Math.max(startPoint.x, x),
                    Math.max(startPoint.y, y));
            old.union(dragBox);
            // The margin on each side is the scaled line width plus 2 pixels around the union of
            // both boxes.
            float pad = pageView.computeScale(lineWidth) + 2;
            old.inset(-pad, -pad);
            pageView.invalidate(CommonUtil.toRect(old));
            if (action == MotionEvent.ACTION_UP) {
                // The drag ends before the shape is added; a box of 1 pixel or less in either
                // direction, such as a tap, adds nothing.
                pageIndex = -1;
                if (dragBox.width() > 1 && dragBox.height() > 1)
                    addShape(pageView);
            }
            return true;
        }
        // A cancel ends the drag without adding a shape.
        if (action == MotionEvent.ACTION_CANCEL)
            pageIndex = -1;
        return true;
    }

    /**
     * Keeps x between 0 and the page width, so a drag past the edge stops at it; for example, x =
     * -12 gives 0.
     */
    private static float clampX(PageView pageView, float x) {
        return Math.max(0, Math.min(pageView.getPageWidth(), x));
    }

    private static float clampY(PageView pageView, float y) {
        return Math.max(0, Math.min(pageView.getPageHeight(), y));
    }

    /** The dragged box (page space, the stroke inside it) becomes a new shape on its page. */
    private void addShape(PageView pageView) {
        RectF box = new RectF(dragBox);
        // The conversion works on a copy, so the preview box stays in page-view pixels.
        pageView.toDocRect(box);
        ShapeProperties properties = new ShapeProperties();
        properties.pageIndex = pageView.getPageIndex();
        properties.type = annotType();
        properties.nm = CommonUtil.generateUuid(null);
        properties.bbox = new DM_RectF(box.left, box.top, box.right, box.bottom);
        // The stored colour has red and blue swapped from the Android value, and the opacity is
        // stored as alpha rather than percent.
        properties.color = CommonUtil.swapRedBlue(color);
        properties.opacity = CommonUtil.percentToAlpha(opacity);
        properties.lineWidth = lineWidth;
        properties.author = AppInstance.getInstance().getSyncManager().getUserName();
        properties.date = CommonUtil.nowPdfDate();
        // The cast needs the handler registered under "Circle" or "Square" to be a
        // ShapeAnnotHandler.
        ShapeAnnotHandler handler = (ShapeAnnotHandler) reader.getDocument().getAnnotHandler(annotType());
        handler.addAnnotFromProperties(properties.pageIndex, properties, true, null);
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        // Nothing is drawn for another page, with no drag, or while the box has zero width or
        // height.
        if (pageIndex != pageView.getPageIndex() || dragBox.isEmpty())
            return;
        float width = pageView.computeScale(lineWidth);
        paint.setColor(color);
        paint.setAlpha(CommonUtil.percentToAlpha(opacity));
        paint.setStrokeWidth(width);
        RectF box = new RectF(dragBox);
        // Insets by half the stroke width so the whole stroke lies inside the dragged box.
        box.inset(width / 2, width / 2);
        if (intent == ShapeAnnotHandler.SHAPE_SQUARE)
            canvas.drawRect(box, paint);
        else
            canvas.drawOval(box, paint);
    }

    /** The properties of a shape drawn with the tool (all of them set). */
    static class ShapeProperties implements AnnotProperties {
        int pageIndex;
        String type;
        String nm;
        DM_RectF bbox;
        int color;
        int opacity;
        float lineWidth;
        String author;
        String date;

        @Override public int getPageIndex() { return pageIndex; }
        @Override public String getType() { return type; }
        @Override public String getNM() { return nm; }
        @Override public DM_RectF getBBox() { return bbox; }
        @Override public int getColor() { return color; }
        @Override public int getOpacity() { return opacity; }
        @Override public float getLineWidth() { return lineWidth; }
        /** 4: print. */
        @Override public int getFlags() { return 4; }
        @Override public String getSubject() { return null; }
        @Override public String getAuthor() { return author; }
        @Override public String getCreationDate() { return date; }
        /**
         * Creation and modification share one date, taken when the shape was added.
         */
        @Override public String getModifiedDate() { return date; }
        @Override public String getIntent() { return null; }
        @Override public String getContents() { return null; }
        @Override public ArrayList<Float> getDashes() { return null; }
        /**
         * ~0L sets every bit, flagging all properties as modified.
         */
        @Override public long getModifiedFlags() { return ~0L; }
    }
}
