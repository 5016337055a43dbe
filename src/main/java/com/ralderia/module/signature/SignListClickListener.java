package com.ralderia.module.signature;

import android.view.View;

import com.ralderia.app.util.ClickGuard;

/** The signature list button of the signature tool bar opens the list. */
class SignListClickListener implements View.OnClickListener {
    final SignatureModule module;

    SignListClickListener(SignatureModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;
        module.signatureHandler.startInkSign();
    }
}
