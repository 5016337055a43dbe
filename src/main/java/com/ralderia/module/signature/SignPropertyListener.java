/*
 * Routes property bar item clicks for a placed signature, using the ids 12, 13 and 15 that
 * SignatureToolHandler puts in mItems. Id 12 opens the sign dialog, 15 clears the tool handler,
 * and 13 hides the bar and reopens the signature popup at the work rect.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.propertybar.PropertyBarListener;

class SignPropertyListener implements PropertyBarListener {
    final SignatureToolHandler owner;

    SignPropertyListener(SignatureToolHandler handler) {
        owner = handler;
    }

    @Override
    public void onItemClick(int property) {
        if (ClickGuard.isBlocked()) {
            return;
        }
        owner.mMoveingAnnot = false;
        if (property == 12) {
            owner.showSignDialog();
        } else if (15 == property) {
            AppInstance.getInstance().getReader().getToolManager().setToolHandler(null);
        } else if (13 == property) {
            owner.mPropertyBar.hide();
            SignaturePopupLauncher.showWithRect(owner.mCallBack, owner.mWorkRect);
        }
    }
}
