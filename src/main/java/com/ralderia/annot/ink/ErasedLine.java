package com.ralderia.annot.ink;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * One stroke of an ink annotation while the eraser works on it: its points (PDF space), their
 * pressures (ink type 1 only) and its bounds.
 */
class ErasedLine {
	final EraserToolHandler owner;
	ArrayList<PointF> points = new ArrayList<PointF>();
	ArrayList<Float> pressures = new ArrayList<Float>();
	RectF bounds;

	ErasedLine(EraserToolHandler owner) {
		this.owner = owner;
	}
}
