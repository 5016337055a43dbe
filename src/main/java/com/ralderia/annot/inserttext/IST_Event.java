/*
 * Base for this package's events; every one reports that it changes the document.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.DM_Event;

public class IST_Event extends DM_Event {

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
