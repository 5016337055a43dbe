package com.ralderia.annot.ink;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.ralderia.doc.model.DM_Event;

import java.util.ArrayList;

/**
 * Bitmap-mode pencil input sent to the "Ink" handler: display points with their pressures and the
 * point type (4 start, 2 move, 2 | 8 end), the zoomed line width, the colour and, with the start
 * point, the display-to-page matrix.
 */
class IA_TouchEvent extends DM_Event {
    final ArrayList<PointF> mPoints;
    final ArrayList<Float> mPressures;
    final int mPointType;
    float mThickness;
    int mColor;
    Matrix mMatrix;

    IA_TouchEvent(ArrayList<PointF> points, ArrayList<Float> pressures, int pointType) {
        mPoints = points;
        mPressures = pressures;
        mPointType = pointType;
    }

    void setThickness(float thickness) {
        mThickness = thickness;
    }

    void setColor(int color) {
        mColor = color;
    }

    void setMatrix(Matrix matrix) {
        mMatrix = matrix;
    }
}
