/*
 * Touch-down event of one field; the touch point travels in the item's mPoint.
 */
package com.ralderia.annot.formfiller;

/**
 * Form event 42: touch down.
 */
public class FF_TouchDownEvent extends FF_Event {
    public FF_TouchDownEvent(FF_ModifyUndoItem item, int fieldType) {
        super(42, item, fieldType);
    }
}
