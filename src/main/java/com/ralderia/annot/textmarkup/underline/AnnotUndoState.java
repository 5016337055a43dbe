package com.ralderia.annot.textmarkup.underline;

import com.ralderia.annot.textmarkup.TextSelection;

/**
 * The underline tool's text selection: the character indices where it starts and ends (-1 for
 * none), whether it holds a range, and the selected lines (PDF space) once selectText ran.
 */
class AnnotUndoState {
    boolean valid;
    int start = -1;
    int end = -1;
    final TextSelection selection = new TextSelection();

    void reset() {
        valid = false;
        start = -1;
        end = -1;
        selection.reset();
    }
}
