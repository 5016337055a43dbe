/*
 * Select event of one field, built from its undo item and field type.
 */
package com.ralderia.annot.formfiller;

/**
 * Form event 40: select.
 */
public class FF_SelectEvent extends FF_Event {
    public FF_SelectEvent(FF_ModifyUndoItem item, int fieldType) {
        super(40, item, fieldType);
    }
}
