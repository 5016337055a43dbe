package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;

import java.util.List;

/**
 * The drawing page of SignFragment: a white canvas (SignatureDrawView) the strokes are drawn on
 * in the pen colour and diameter, under a bar of back, pen properties, delete and save. Save
 * stores the drawing with the rect around its ink and hands it to the fragment.
 */
class SignaturePanel implements View.OnLayoutChangeListener {
    final SignFragment callback;
    final SignatureDrawView source;
    /** The canvas, as large as the drawing view; null until it is laid out. */
    Bitmap bitmap;
    /** The canvas area touches may draw in. */
    final Rect bounds = new Rect();
    boolean isEnabled = true;
    int color;
    float diameter;
    /** Shows the pen colour; the property bar opens next to it. */
    final ToolbarCircleItem colorPicker;
    private ColorBar propertyBar;
    private final View contentView;
    private final Paint paint = new Paint();
    private Canvas canvas;
    /** The rect around all ink drawn so far (canvas pixels). */
    private final RectF inkRect = new RectF();
    private final PointF lastPoint = new PointF();
    /** The entry drawn again once the canvas exists. */
    private SignatureEntry pendingItem;

    SignaturePanel(SignFragment fragment, Context context) {
        callback = fragment;
        color = AnnotUtil.getAnnotIntOrDefault("SIGNATURE", "COLOR", Color.BLACK);
        diameter = AnnotUtil.getAnnotFloatOrDefault("SIGNATURE", "DIAMTER", 4f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        updateColor(color);
        applyDiameter(diameter);

        contentView = View.inflate(context, R.layout._30500_rd_sign_create, null);
        SignCreateClickListener clickListener = new SignCreateClickListener(this);
        for (int id : new int[] { R.id.sig_create_back, R.id.sig_create_property, R.id.sig_create_delete,
                R.id.sig_create_save })
            contentView.findViewById(id).setOnClickListener(clickListener);
        colorPicker = new ToolbarCircleItem(context);
        colorPicker.setColor(color);
        colorPicker.getContentView().setClickable(false);
        ((ViewGroup) contentView.findViewById(R.id.sig_create_property)).addView(colorPicker.getContentView());
        source = new SignatureDrawView(this, context);
        source.addOnLayoutChangeListener(this);
        ((ViewGroup) contentView.findViewById(R.id.sig_create_canvas)).addView(source);
    }

    View getContentView() {
        return contentView;
    }

    /** Makes a white canvas of the drawing view's size when it is laid out or resized. */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        if (width <= 0 || height <= 0 || (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height))
            return;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        bounds.set(0, 0, width, height);
        load(pendingItem);
    }

    /** An empty canvas, or one showing the entry's drawing (with its colour and diameter). */
    void load(SignatureEntry item) {
        pendingItem = item;
        if (bitmap == null)
            return;
        clearSignature();
        if (item != null && item.bitmap != null) {
            canvas.drawBitmap(item.bitmap, 0, 0, null);
            inkRect.set(item.rect);
            color = item.color;
            diameter = item.diameter;
            updateColor(color);
            applyDiameter(diameter);
            colorPicker.setColor(color);
        }
        source.invalidate();
    }

    /** Draws the points of one stroke: state 4 starts it, 2 continues it, 10 ends it. */
    void addPoints(List points, List pressures, int state) {
        if (canvas == null || points.isEmpty())
            return;
        for (Object o : points) {
            PointF point = (PointF) o;
            if (state == 4) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(point.x, point.y, diameter / 2, paint);
                paint.setStyle(Paint.Style.STROKE);
            } else {
                canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, paint);
            }
            RectF dot = new RectF(point.x, point.y, point.x, point.y);
            dot.inset(-diameter, -diameter);
            if (inkRect.isEmpty())
                inkRect.set(dot);
            else
                inkRect.union(dot);
            lastPoint.set(point);
        }
        source.invalidate();
    }

    /** Empties the canvas. */
    void clearSignature() {
        if (canvas != null)
            canvas.drawColor(Color.WHITE);
        inkRect.setEmpty();
        source.invalidate();
    }

    /** Stores the drawing (the edited entry, or a new one) and hands it over; nothing without ink. */
    void saveSignature() {
        Rect rect = new Rect();
        inkRect.roundOut(rect);
        if (rect.isEmpty() || !rect.intersect(bounds))
            return;
        String path = callback.getEditPath();
        if (path != null) {
            if (!SignatureStorage.writeSignature(path, bitmap, rect, color, diameter))
                return;
        } else {
            path = SignatureStorage.insertSignature(bitmap, rect, color, diameter);
            if (path == null)
                return;
        }
        callback.onSaved(path, source.copyBitmap(), rect, color);
    }

    /** The pen diameter (whole pixels, at least 1) for a thickness from the property bar. */
    float computeDiameter(float thickness) {
        return Math.max(1, Math.round(thickness));
    }

    void applyDiameter(float diameter) {
        paint.setStrokeWidth(diameter);
    }

    void updateColor(int color) {
        paint.setColor(color);
    }

    /** The colour and thickness bar of the pen. */
    void initPropertyBar() {
        if (propertyBar == null) {
            propertyBar = new com.ralderia.view.propertybar.imp.PropertyBar(contentView.getContext());
            propertyBar.setColors(ColorBar.defaultColors);
            propertyBar.setPropertyMask(1 | 4);
            propertyBar.setPropertyListener(new SignaturePropertyListener(this));
        }
    }

    void updatePropertyBarItems() {
        propertyBar.setProperty(1, color);
        propertyBar.setProperty(4, diameter);
    }

    /** Shows the property bar at rect (screen pixels). */
    void showPropertyBar(RectF rect) {
        propertyBar.show(rect, false);
    }
}
