/*
 * Ref-counted listener shared by the tasks of one forced tile request; at zero it invalidates the
 * requested rectangle unless the view is busy or the task is for another page.
 */
package com.ralderia.doc.layout;

import android.graphics.Rect;

class ClipRenderTask extends RefCounter {
    final Rect clip;
    final CachedTilePageView owner;

    ClipRenderTask(CachedTilePageView pageView, Rect rect) {
        owner = pageView;
        clip = rect;
    }

    @Override
    public void onFinished(Task task) {
        DrawPageTask drawPageTask = (DrawPageTask)task;
        if(!owner.view.isBusy() && (drawPageTask == null || drawPageTask.pageIndex == owner.renderId)) {
            owner.invalidateRect(clip);
        }

    }
}
