/*
 * Runs the core's removeNotNeededCaches for one page; TaskResultHandler queues it when the
 * scheduler has nothing else to dispatch.
 */
package com.ralderia.doc.layout;

class RemoveNotNeededCachesTask extends Task {
    protected String fileId;
    protected int pageIndex;

    RemoveNotNeededCachesTask(DocManager session, RenderedDocument doc,
            int pageIndex, TaskListener listener) {
        super(session, doc, listener);
        fileId = doc.getFileId();
        this.pageIndex = pageIndex;
        // Priority 1 is the second-lowest queue, and Task maps it to THREAD_PRIORITY_BACKGROUND
        // when it runs.
        setPriority(1);
    }

    protected void execute() {
        state = 2;
        core.removeNotNeededCaches(fileId, pageIndex);
        state = 3;
    }

    public String toString() {
        return "DV_RemoveNotNeededCachesTask";
    }
}
