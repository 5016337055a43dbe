package com.ralderia.annot.formfiller;

/**
 * Form event 41: deselect (the edit is committed).
 */
public class FF_DeselectEvent extends FF_Event {
    public FF_DeselectEvent(FF_ModifyUndoItem item, int fieldType) {
        super(41, item, fieldType);
    }
}
