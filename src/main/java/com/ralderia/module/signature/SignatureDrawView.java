/*
 * Shows the panel's bitmap and turns single-finger touches into strokes passed to
 * SignaturePanel.addPoints, each tagged as a start (4), move (2) or end (10). Touch is handled
 * only while the panel is enabled and its callback allows drawing. Leaving the panel's bounds
 * breaks a stroke, and coming back starts a new one. A second finger marks the gesture as
 * multi-touch, after which moves are ignored. Moves are reported only once they are at least 2
 * pixels from the last reported point.
 */
package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.app.util.CompatUtil;
import com.ralderia.config.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

class SignatureDrawView extends View {

    final SignaturePanel host;
    private Paint paint;
    /**
     * Set when a second pointer appears. After that, moves are ignored and the up event ends the
     * stroke at lastPoint.
     */
    private boolean multiTouch;
    /**
     * Last reported point, mutated in place rather than replaced. The up event adds this same
     * instance to its point list.
     */
    private PointF lastPoint;
    /**
     * True while the finger is outside the bounds, or when the down started outside. The next
     * in-bounds move then starts a new stroke.
     */
    private boolean touchOutside;

    public SignatureDrawView(SignaturePanel panel, Context context) {
        super(context);
        this.host = panel;
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        if (FeatureFlags.sdkVersion >= 11)
            CompatUtil.setLayerTypeSafe(this, 1, null);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.lastPoint = new PointF();
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    private float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * Returns a bitmap made with Bitmap.createBitmap from the panel's bitmap, or null when the
     * panel has none.
     */
    public Bitmap copyBitmap() {
        Bitmap ret = null;
        if (this.host.bitmap != null) {
            ret = Bitmap.createBitmap(this.host.bitmap);
        }
        return ret;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the panel has a bitmap.
        if (this.host.bitmap != null)
            canvas.drawBitmap(this.host.bitmap, 0.0F, 0.0F, this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handle = false;
        int action;
        // When drawing is not allowed, false is returned and the view does not consume the event.
        if (this.host.isEnabled && this.host.callback != null &&
                this.host.callback.canDraw()) {
            final int pointerCount = motionEvent.getPointerCount();
            final PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
            // With several pointers, only the first such event records the point. No points are
            // sent and handle stays false.
            if (pointerCount > 1) {
                if (!multiTouch) {
                    this.lastPoint.set(point);
                    multiTouch = true;
                }
            } else {
                action = motionEvent.getAction();
                float pressure = motionEvent.getPressure();
                // Pressure is clamped to at least 0.1; for example, 0.03 becomes 0.1.
                if (pressure < 0.1D) pressure = 0.1F;
                List points;
                List pressures;
                // stroke states passed to the panel: 4 = start, 2 = move, 10 = end
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture starts without the multi-touch state of an earlier one.
                        multiTouch = false;
                        // A stroke starts only when the down lands inside the panel's bounds.
                        if (host.bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                            touchOutside = false;
                            points = new ArrayList();
                            pressures = new ArrayList();
                            points.add(point);
                            pressures.add(pressure);
                            host.addPoints(points, pressures, 4);
                            lastPoint.set(point);
                        } else {
                            touchOutside = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!multiTouch) {
                            if (host.bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                                if (!touchOutside) {
                                    // Small jitter is dropped; for example, moving from (10,10) to
                                    // (11,11) is about 1.41 px, so nothing is sent.
                                    if (distance(point, lastPoint) < 2) {
                                        break;
                                    } else {
                                        points = new ArrayList();
                                        pressures = new ArrayList();
                                        // Each historical sample becomes lastPoint in turn and is
                                        // kept only if it is at least 2 px from the current point.
                                        // The current point is then appended last.
                                        for (int i = 0; i < motionEvent.getHistorySize(); ++i) {
                                            lastPoint.set(motionEvent.getHistoricalX(i),
                                                    motionEvent.getHistoricalY(i));
                                            if (distance(point, lastPoint) < 2) {
                                            } else {
                                                points.add(new PointF(motionEvent.getHistoricalX(i), motionEvent.getHistoricalY(i)));
                                                pressures.add(motionEvent.getHistoricalPressure(i));
                                            }
                                        }
                                        points.add(point);
                                        pressures.add(pressure);
                                        host.addPoints(points, pressures, 2);
                                    }
                                } else {
                                    // Coming back inside the bounds after leaving opens a new
                                    // stroke with state 4 rather than joining the old one.
                                    touchOutside = false;
                                    points = new ArrayList();
                                    pressures = new ArrayList();
                                    points.add(point);
                                    pressures.add(pressure);
                                    this.host.addPoints(points, pressures, 4);
                                    this.lastPoint.set(point);
                                }
                            } else {
                                // Leaving the bounds sends nothing; the stroke is ended only by
                                // the up event.
                                touchOutside = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The up event always sends one end point with state 10. It uses lastPoint
                        // when the release is outside, after an outside touch or after
                        // multi-touch, and the release point otherwise.
                        points = new ArrayList();
                        pressures = new ArrayList();
                        pressures.add(pressure);
                        if (!host.bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                            points.add(lastPoint);
                            host.addPoints(points, pressures, 10);
                        } else if (touchOutside) {
                            points.add(lastPoint);
                            host.addPoints(points, pressures, 10);
                        } else if (multiTouch) {
                            // multiTouch is reset here and at the next down.
                            multiTouch = false;
                            points.add(lastPoint);
                            host.addPoints(points, pressures, 10);
                        } else {
                            points.add(point);
                            host.addPoints(points, pressures, 10);
                        }
                        break;
                    default:
                        break;
                }
                // Every single-pointer event is consumed, including actions the switch ignores.
                handle = true;
            }
        }
        return handle;
    }
}
