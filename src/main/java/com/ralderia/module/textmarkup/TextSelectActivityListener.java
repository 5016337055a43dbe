/*
 * Lets the back key undo the text-selection tool's current state. A first back press ends an
 * active selection, or else closes an open annotation menu, and returns true so the key counts as
 * handled. With neither state active it returns false. Every other activity callback is empty, and
 * onBeforeClose returns false.
 */
package com.ralderia.module.textmarkup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.ralderia.app.event.ActivityListener;
import com.ralderia.doc.PageView;

class TextSelectActivityListener implements ActivityListener {
    final TextSelectModule module;

    TextSelectActivityListener(final TextSelectModule textSelectModule) {
        this.module = textSelectModule;
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
    }

    @Override
    public void onActivityResumed(final Activity activity) {
    }

    @Override
    public void onActivityPaused(final Activity activity) {
    }

    @Override
    public boolean onBeforeClose(final Activity activity) {
        return false;
    }

    @Override
    public void onConfigurationChanged2(final Activity activity, final Configuration configuration) {
    }

    @Override
    public boolean onKeyDown(final Activity activity, final int keyCode, final KeyEvent event) {
        boolean handled;
        // Only the first press of the back key is handled. Repeats and other keys return false.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            handled = false;
        } else {
            // A selection wins over the annotation menu: if both flags are set, one press clears
            // only selecting.
            if (this.module.tool.selecting) {
                this.module.tool.selecting = false;
                this.module.tool.propertyBar.hide();
                // The bounds are copied before reset so the old area is still known afterwards.
                final RectF rectF = new RectF(this.module.tool.selection.getBounds());
                this.module.tool.selection.reset();
                final PageView pageView = this.module.reader.getRenderer().getPageView(this.module.tool.pageNum);
                // Without a page view for the selection's page, selecting is already cleared and
                // the bar hidden, and the key still counts as handled.
                if (pageView == null) {
                    return true;
                }
                pageView.mapToPage(rectF);
                // Merges the old area with the tool's last bounds, rounds outward to whole pixels
                // and pads for the handles, the same steps as the tool's other cancel paths.
                final RectF mergeRects = this.module.tool.mergeRects(rectF, this.module.tool.bounds);
                final Rect rect = new Rect();
                mergeRects.roundOut(rect);
                this.module.tool.padForHandles(rect);
                pageView.mapToPage(rect);
                return true;
            }
            handled = false;
            // handled stays false here, so with no active state the back key is left to others.
            if (this.module.tool.annotating) {
                this.module.tool.annotating = false;
                this.module.tool.propertyBar.hide();
                return true;
            }
        }
        return handled;
    }
}
