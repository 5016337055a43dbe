package com.ralderia.annot.formfiller;

/**
 * Form event 43: touch up (toggles a check box or radio button).
 */
public class FF_TouchUpEvent extends FF_Event {
    public FF_TouchUpEvent(FF_ModifyUndoItem item, int fieldType) {
        super(43, item, fieldType);
    }
}
