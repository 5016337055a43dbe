/*
 * Routes clicks on the signature-creation panel's buttons to the owning SignaturePanel. Back goes
 * to the panel's callback. Property builds the property bar and shows it anchored on the color
 * picker. Delete clears the signature, and save stores it only when the source can give a bitmap.
 */
package com.ralderia.module.signature;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

class SignCreateClickListener implements View.OnClickListener {

    final SignaturePanel host;

    SignCreateClickListener(SignaturePanel panel) {
        host = panel;
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped before the view id is read, so one tap cannot run an
        // action twice.
        if (ClickGuard.isFastDoubleClick()) return;
        int id = view.getId();
        if (AppResource.getIdentifier(AppResource.R2.id, "sig_create_back",
                R.id.sig_create_back) == id) {
            if (this.host.callback != null)
                this.host.callback.onBack();
        } else {
            // This check is not part of the delete/save else-chain, so a property click is also
            // tested against the delete and save ids, which it will not match.
            if (AppResource.getIdentifier(AppResource.R2.id, "sig_create_property",
                    R.id.sig_create_property) == id) {
                this.host.initPropertyBar();
                this.host.updatePropertyBarItems();

                // The color picker's on-screen bounds, in global coordinates, become the anchor
                // for the property bar.
                Rect rect = new Rect();
                this.host.colorPicker
                        .getContentView().getGlobalVisibleRect(rect);
                this.host.showPropertyBar(new RectF(rect));
            }
            if (AppResource.getIdentifier(AppResource.R2.id, "sig_create_delete",
                    R.id.sig_create_delete) == id) {
                this.host.clearSignature();
            } else if (AppResource.getIdentifier(AppResource.R2.id, "sig_create_save",
                    R.id.sig_create_save) == id) {
                // Saving is skipped when there is no source or when copyBitmap returns null
                // because the panel holds no bitmap.
                if ((this.host.source != null) && (this.host.source.copyBitmap() != null))
                    this.host.saveSignature();
            }
        }
    }
}
