/*
 * Receives finished tile draw tasks for a TiledPageView: a completed tile of the page still shown
 * is stored and its area invalidated, and any other bitmap goes back to the pool.
 */
package com.ralderia.doc.layout;

class TileTaskListener implements TaskListener {
    final TiledPageView view;

    TileTaskListener(TiledPageView view) {
        this.view = view;
    }

    public void onFinished(Task task) {
        DrawPageTask drawTask = (DrawPageTask) task;
        if (view.renderId == drawTask.pageIndex) {
            PageView.rectHolder.setBounds(drawTask.bounds);
            // The pending entry is dropped only if it still maps to this task and the task was
            // made for the current lastSize.x.
            if (drawTask.offset.x == view.lastSize.x
                    && view.pendingTasks.get(PageView.rectHolder) == drawTask)
                view.pendingTasks.remove(PageView.rectHolder);
            if (drawTask.isDone() && !drawTask.isCancelled()) {
                view.renderedTiles.put(new TileKey(drawTask.bounds),
                        new BitmapTile(drawTask.bitmap));
                if (!view.view.isBusy()) {
                    // Tile bounds are content coordinates; the 10 and 20 pixel margins shift them
                    // into page coordinates.
                    PageView.rectHolder.bounds.offset(10, 20);
                    view.invalidateRect(PageView.rectHolder.bounds);
                }
                return;
            }
        }
        if (drawTask.bitmap != null)
            view.renderManager.getBitmapPool().release(drawTask.bitmap);
    }
}
