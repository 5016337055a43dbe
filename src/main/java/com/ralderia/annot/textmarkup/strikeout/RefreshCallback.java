package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Told when the strikeout tool's re-render of a region is done; passes the result on to the
 * caller's callback, if any.
 */
class RefreshCallback implements AnnotEventCallback {
    final StrikeOutTool tool;
    final AnnotEventCallback callback;

    RefreshCallback(StrikeOutTool tool, AnnotEventCallback callback) {
        this.tool = tool;
        this.callback = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (callback != null)
            callback.onResult(event, success, page);
    }
}
