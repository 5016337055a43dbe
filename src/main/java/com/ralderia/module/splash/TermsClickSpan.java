package com.ralderia.module.splash;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link over the terms text on the last splash page: a tap opens the privacy policy page in the
 * browser.
 */
class TermsClickSpan extends ClickableSpan {
    final SplashScreen owner;

    TermsClickSpan(SplashScreen screen) {
        owner = screen;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.privacyPolicyUrl));
        widget.getContext().startActivity(intent);
    }
}
