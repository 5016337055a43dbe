package com.ralderia.doc;

/**
 * Told when the document view has moved to another position through a jump or zoom.
 */
public interface ZoomListener {
    void onChanged();
}
