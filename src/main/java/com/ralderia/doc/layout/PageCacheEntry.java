package com.ralderia.doc.layout;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * What RenderedDocument caches for one page: the view mode it was measured in, its size, origin
 * and page matrix, and, for reflowed text, its lines.
 */
class PageCacheEntry {
	int mode;
	/** True when measured by a page size task, false for a text (reflow) measurement. */
	boolean measured;
	PointF size;
	PointF origin;
	Matrix matrix;
	ArrayList<String> lines;

	PageCacheEntry(int mode, boolean measured, PointF size, PointF origin, Matrix matrix, ArrayList<String> lines) {
		this.mode = mode;
		this.measured = measured;
		this.size = size;
		this.origin = origin;
		this.matrix = matrix;
		this.lines = lines;
	}
}
