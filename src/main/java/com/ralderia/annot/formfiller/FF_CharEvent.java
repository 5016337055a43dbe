package com.ralderia.annot.formfiller;

/**
 * Form event 46: character typed into a text field (code in the item's point; 8 backspace, 13 newline).
 */
public class FF_CharEvent extends FF_Event {
    public FF_CharEvent(FF_ModifyUndoItem item, int fieldType) {
        super(46, item, fieldType);
    }
}
