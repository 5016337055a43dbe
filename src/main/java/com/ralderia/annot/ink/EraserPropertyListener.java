package com.ralderia.annot.ink;

import com.ralderia.view.propertybar.PropertyListener;

/**
 * Passes the reader's style bar changes (colour, custom colour, width) to the eraser tool.
 */
class EraserPropertyListener implements PropertyListener {
    final EraserToolHandler owner;

    EraserPropertyListener(EraserToolHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onFloatChanged(long property, float value) {
        owner.onFloatChanged(property, value);
    }

    @Override
    public void onIntChanged(long property, int value) {
        owner.onIntChanged(property, value);
    }

    @Override
    public void onStringChanged(long property, String value) {
        owner.onStringChanged(property, value);
    }
}
