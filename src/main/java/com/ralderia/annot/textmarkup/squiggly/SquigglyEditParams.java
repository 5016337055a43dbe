package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.annot.textmarkup.TextSelection;

/**
 * The squiggly tool's text selection: the character indices where it starts and ends (-1 for
 * none), whether it holds a range, and the selected lines (PDF space) once beginEdit ran.
 */
class SquigglyEditParams {
    boolean enabled;
    int start = -1;
    int end = -1;
    final TextSelection selection = new TextSelection();

    void reset() {
        enabled = false;
        start = -1;
        end = -1;
        selection.reset();
    }
}
