/*
 * Wraps an add undo item as an event of type code 1 and copies its mNM onto the event.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.app.logger.Logger;

class IST_AddEvent extends IST_Event {

    public IST_AddEvent(IST_AddUndoItem undoItem) {
        mType = 1;
        mUndoItem = undoItem;
        mNM = undoItem.mNM;
        Logger.log("inserttext",  Integer.toString(mType));
    }
}
