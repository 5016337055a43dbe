/*
 * Handles a finished whole-page render: a successful result for the current page replaces
 * pageBitmap, recycling the previous one, and unless forced or busy re-requests tiles and
 * invalidates the whole view (a null rect).
 */
package com.ralderia.doc.layout;

import android.graphics.Rect;

class RenderDoneCallback implements TaskListener {
    final boolean force;
    final CachedTilePageView owner;
    RenderDoneCallback(CachedTilePageView pageView, boolean forceUpdate) {
        owner = pageView;
        force = forceUpdate;
    }

    @Override
    public void onFinished(Task task) {
        DrawPageTask drawPageTask = (DrawPageTask)task;
        if (owner.renderId == drawPageTask.pageIndex) {
            // A newer forced render may have replaced pageRender, so only the matching task clears
            // it.
            if (owner.pageRender == task) {
                owner.pageRender = null;
            }
            if (drawPageTask.isDone() && !drawPageTask.isCancelled()) {
                if (owner.pageBitmap != null) {
                    owner.renderManager.getBitmapPool().recycleRgb(owner.pageBitmap);
                }

                owner.pageBitmap = drawPageTask.bitmap;
                if (!force && !owner.view.isBusy()) {
                    owner.onDetach();
                    owner.invalidateRect((Rect)null);
                }
                return;
            }
        }

        // Other page, failed or cancelled: the bitmap goes back to the RGB pool.
        if (drawPageTask.bitmap != null) {
            owner.renderManager.getBitmapPool().recycleRgb(drawPageTask.bitmap);
        }
    }
}
