/*
 * Touch-move event of one field; its constructor also stores the field type in the item.
 */
package com.ralderia.annot.formfiller;

/**
 * Form event 45: touch move.
 */
public class FF_TouchMoveEvent extends FF_Event {
    public FF_TouchMoveEvent(FF_ModifyUndoItem item, int fieldType) {
        super(45, item, fieldType);
    }
}
