package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The strikeout tool's text selection on one page: the character indices where the drag began and
 * where it is now (-1 for none), one view-space rect and one LineRange per selected line, and the
 * bounds of all the rects.
 */
class SelectInfo {
    final StrikeOutTool tool;
    int startIndex = -1;
    int endIndex = -1;
    final ArrayList<RectF> rectFs = new ArrayList<RectF>();
    final ArrayList<LineRange> lineRanges = new ArrayList<LineRange>();
    final RectF bbox = new RectF();
    /** Set when the selection was filled from given properties rather than by a drag. */
    boolean selected;

    SelectInfo(StrikeOutTool tool) {
        this.tool = tool;
    }

    /** Forgets the indices, the rects, the line ranges and the bounds. */
    void reset() {
        startIndex = -1;
        endIndex = -1;
        rectFs.clear();
        lineRanges.clear();
        bbox.setEmpty();
        selected = false;
    }
}
