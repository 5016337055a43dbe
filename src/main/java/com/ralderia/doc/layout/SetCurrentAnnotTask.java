/*
 * Passes a page index and an annotation index to the core's setCurrentAnnot at priority 6, so the
 * task is normally dispatched before lower queues.
 */
package com.ralderia.doc.layout;

class SetCurrentAnnotTask extends Task {
    protected String fileId;
    protected int pageIndex;
    protected int annotIndex;

    protected SetCurrentAnnotTask(DocManager session, RenderedDocument doc,
            int pageIndex, int annotIndex, TaskListener listener) {
        super(session, doc, listener);
        fileId = doc.getFileId();
        this.pageIndex = pageIndex;
        this.annotIndex = annotIndex;
        setPriority(6);
    }

    protected void execute() {
        // A repeat execute does nothing until reset; a nonzero low 16-bit result code marks the
        // task failed with state -1.
        if (state == 1) {
            state = 2;
            result = core.setCurrentAnnot(fileId, pageIndex, annotIndex);
            if (getResultCode() == 0)
                state = 3;
            else
                state = -1;
        }
    }

    public String toString() {
        return "DV_SetCurrentAnnotTask";
    }
}
