/*
 * Asks the core to drop all caches of one document; priority 6 puts it in the top queue, which
 * TaskScheduler normally polls first.
 */
package com.ralderia.doc.layout;

class RemoveAllCachesTask extends Task {
    protected String fileId;

    RemoveAllCachesTask(DocManager session, RenderedDocument doc,
            TaskListener listener) {
        super(session, doc, listener);
        fileId = doc.getFileId();
        setPriority(6);
    }

    protected void execute() {
        state = 2;
        core.removeAllCaches(fileId);
        state = 3;
    }

    public String toString() {
        return "DV_RemoveAllCachesTask";
    }
}
