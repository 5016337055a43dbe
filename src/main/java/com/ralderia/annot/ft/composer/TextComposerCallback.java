package com.ralderia.annot.ft.composer;

/**
 * Callbacks of the free-text composer while the user types: the laid-out text box grew or shrank
 * (page-view units), the caret moved to a page-view point, or the selection index changed.
 */
public interface TextComposerCallback {
    void onWidthChanged(float width);

    void onHeightChanged(float height);

    void onOffsetChanged(float x, float y);

    void onSelectionChanged(int index);
}
