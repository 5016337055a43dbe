package com.ralderia.annot.textmarkup.strikeout;

/**
 * The first and last character index of one selected line, and whether the line runs vertically.
 */
class LineRange {
    final StrikeOutTool tool;
    int start;
    int end;
    boolean isVert;

    LineRange(StrikeOutTool tool) {
        this.tool = tool;
    }
}
