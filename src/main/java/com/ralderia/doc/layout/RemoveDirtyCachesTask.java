/*
 * Hands one page index and a dirty rectangle to the core's removeDirtyCaches, queued at priority 6
 * so it is normally dispatched ahead of lower queues.
 */
package com.ralderia.doc.layout;

import android.graphics.RectF;

class RemoveDirtyCachesTask extends Task {
    protected String fileId;
    protected int pageIndex;
    protected RectF dirtyRect;

    RemoveDirtyCachesTask(DocManager session, RenderedDocument doc,
            int pageIndex, RectF dirtyRect, TaskListener listener) {
        super(session, doc, listener);
        fileId = doc.getFileId();
        this.pageIndex = pageIndex;
        this.dirtyRect = dirtyRect;
        setPriority(6);
    }

    /**
     * No result code is read, so the task always ends in state 3 and isDone reports true.
     */
    protected void execute() {
        state = 2;
        core.removeDirtyCaches(fileId, pageIndex, dirtyRect);
        state = 3;
    }

    public String toString() {
        return "DV_RemoveDirtyCachesTask";
    }
}
