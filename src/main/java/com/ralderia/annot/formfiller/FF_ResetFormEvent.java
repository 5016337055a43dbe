package com.ralderia.annot.formfiller;

/**
 * Form event 44: form reset (every field back to its default value).
 */
public class FF_ResetFormEvent extends FF_Event {
    public FF_ResetFormEvent(FF_ModifyUndoItem item, int fieldType) {
        super(44, item, fieldType);
    }
}
