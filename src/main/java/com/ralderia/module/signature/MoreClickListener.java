/*
 * Measures the "more" button on screen and opens the reader's more-tools popup anchored to that
 * rectangle.
 */
package com.ralderia.module.signature;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.AppInstance;

/** Opens the more-tools picker next to the signature tool bar's "more" item. */
class MoreClickListener implements View.OnClickListener {
    final SignatureModule module;

    MoreClickListener(SignatureModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        Rect rect = new Rect();
        // The global visible rect is in screen coordinates; it is converted to a RectF for the
        // popup.
        module.moreButton.getContentView().getGlobalVisibleRect(rect);
        AppInstance.getInstance().getReader().getMorePopup().show(new RectF(rect), true);
    }
}
