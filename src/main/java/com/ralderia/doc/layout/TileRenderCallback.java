/*
 * Completion handler for one tile render. It counts the task down on every ref-counted listener
 * attached to it, firing those that reach zero, then files the bitmap by comparing the task's
 * offset.x with lastSize.x (into renderedTiles) and pageSize.x (into tileCache). Results for
 * another page, failed or cancelled renders, and widths matching neither go back to the tile pool.
 */
package com.ralderia.doc.layout;

class TileRenderCallback implements TaskListener {
    final CachedTilePageView owner;
    final boolean useClip;
    TileRenderCallback(CachedTilePageView pageView, boolean clip) {
        owner = pageView;
        useClip = clip;
    }

    @Override
    public void onFinished(Task task) {
        DrawPageTask drawPageTask = (DrawPageTask)task;
        if(drawPageTask.listeners != null) {
            // Over a copy: a listener's own callback may add a listener to this tile.
            for(TaskListener listener : new java.util.ArrayList<TaskListener>(drawPageTask.listeners)) {
                RefCounter counter = (RefCounter)listener;
                counter.decrement();
                if(counter.getRefCount() == 0) {
                    listener.onFinished(drawPageTask);
                }
            }
        }

        if(owner.renderId == drawPageTask.pageIndex) {
            PageView.rectHolder.setBounds(drawPageTask.bounds);
            // Only the task still recorded for this tile is removed, so a newer task for the same
            // tile stays pending.
            if(drawPageTask.offset.x == owner.lastSize.x && owner.pendingTasks.get(PageView.rectHolder) == drawPageTask) {
                owner.pendingTasks.remove(PageView.rectHolder);
            }

            if(drawPageTask.isDone() && !drawPageTask.isCancelled()) {
                // Checked in order, so when lastSize and pageSize are equal the tile goes to
                // renderedTiles.
                if (drawPageTask.offset.x == owner.lastSize.x) {
                    TileKey oldTile = new TileKey(drawPageTask.bounds);
                    BitmapTile oldBitmapTile = owner.renderedTiles.get(oldTile);
                    // A tile kept from an earlier pass is replaced and its bitmap recycled.
                    if(oldBitmapTile != null) {
                        owner.renderManager.getBitmapPool().recycleTile(oldBitmapTile.bitmap);
                        owner.renderedTiles.remove(oldTile);
                    }

                    owner.renderedTiles.put(oldTile, new BitmapTile(drawPageTask.bitmap));
                    // With useClip a ClipRenderTask invalidates the whole range once all tasks
                    // finish, so per-tile invalidation is skipped.
                    if (!useClip && !owner.view.isBusy()) {
                        owner.invalidateRect(drawPageTask.bounds);
                    }
                    return;
                }
                if (drawPageTask.offset.x == owner.pageSize.x) {
                    owner.tileCache.put(new TileKey(drawPageTask.bounds), new BitmapTile(drawPageTask.bitmap));
                    if (!useClip && !owner.view.isBusy()) {
                        owner.invalidateRect(drawPageTask.bounds);
                    }
                    return;
                }
            }
        }

        if (drawPageTask.bitmap != null) {
            owner.renderManager.getBitmapPool().recycleTile(drawPageTask.bitmap);
        }
    }
}
