/*
 * Background task that asks the document core for one page's size, offset and transformation
 * matrix. The request goes to the reflow variant, sized by reflowWidth and reflowHeight, only when
 * mode is 3. The file id is taken from the document when the task is built, and the outputs are
 * fresh objects allocated when the task runs. Waiting, running, done and failed states let the
 * caller tell whether the outputs are valid.
 */
package com.ralderia.doc.layout;

import android.graphics.Matrix;
import android.graphics.PointF;

class PageSizeTask extends Task
{
    protected String fileId;

    protected int pageIndex;

    /**
     * Output in the core's units; it stays null until execute runs and is filled only on success.
     */
    protected PointF pageSize;

    protected PointF pageOffset;

    protected Matrix matrix;

    protected int mode;

    /**
     * Only passed to the core in mode 3; in every other mode these values are ignored.
     */
    protected int reflowWidth;
    protected int reflowHeight;

    protected PageSizeTask(DocManager core, RenderedDocument doc, int pageIndex, int mode, int reflowWidth, int reflowHeight, TaskListener listener)
    {
        super(core, doc, listener);
        this.fileId = doc.getFileId();
        this.pageIndex = pageIndex;
        this.mode = mode;
        this.reflowWidth = reflowWidth;
        this.reflowHeight = reflowHeight;
    }

    @Override
    protected void execute()
    {
        // state: 1 waiting, 2 running, 3 done, -1 failed
        if (state == 1)
        {
            // Marking the task running before the core call means a second execute does nothing,
            // so the call happens at most once per task.
            state = 2;
            pageSize = new PointF();
            pageOffset = new PointF();
            matrix = new Matrix();

            // mode 3 is the reflow mode
            if (mode != 3)
                result = core.getPageSize(fileId, pageIndex, pageSize, pageOffset, matrix);
            else
                result = core.getReflowPageSize(fileId, pageIndex, reflowWidth, reflowHeight, pageSize, pageOffset, matrix);

            // Result code 0 means success; any other code leaves the outputs in whatever state the
            // core left them, and the task is marked failed.
            if (getResultCode() == 0)
            {
                state = 3;
            }
            else
            {
                state = -1;
            }
        }
    }

    @Override
    public String toString()
    {
        return "DV_PageSizeTask";
    }
}
