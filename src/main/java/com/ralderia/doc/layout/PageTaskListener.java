/*
 * Receives the result of each thumbnail draw task of a PageContainer. It drops the task from the
 * container's pending list and, if the result still belongs to a slot of the row, shows its bitmap
 * there.
 */
package com.ralderia.doc.layout;

class PageTaskListener implements TaskListener
{
    final PageContainer container;

    PageTaskListener(PageContainer container)
    {
        this.container = container;
    }

    @Override
    public void onFinished(Task task)
    {
        // Removed first so that finished tasks, whether or not they succeeded, are never cancelled
        // later by resetPages.
        container.tasks.remove(task);

        // A negative startIndex means the container holds no row, so the result is discarded.
        if (container.startIndex >= 0)
        {
            // The cast assumes only DrawPageTask instances are registered with this listener, as
            // loadPages does.
            DrawPageTask drawTask = (DrawPageTask)task;

            if (drawTask.isDone() && !drawTask.isCancelled())
            {
                // Maps the page back to its slot: with 3 columns and row 2, page 7 lands in slot
                // 1.
                int index = drawTask.pageIndex - container.owner.gridColumns * container.startIndex;

                // A result for a page outside the current row, for example after the row was
                // reloaded with other pages, falls outside the range and is ignored.
                if (index >= 0 && index < container.thumbs.size())
                {
                    container.thumbs.get(index).setImageBitmap(drawTask.bitmap);
                    container.invalidate();
                }
            }
        }
    }
}
