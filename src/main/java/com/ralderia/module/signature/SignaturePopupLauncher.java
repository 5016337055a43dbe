/*
 * Static entry points for the signature list. Each inflates the list layout into a new
 * SignatureListPopup for the given source, shows it at the right edge of the reader's root view,
 * and hides the reader bars. The two methods differ only in the dismiss listener:
 * PopupDismissListener, or a RectDismissListener carrying the given rect.
 */
package com.ralderia.module.signature;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class SignaturePopupLauncher {

    static void show(SignatureSource source) {
        SignatureListPopup popup = new SignatureListPopup(View.inflate(AppInstance.getInstance().getReader().getMainFrame().getActivity(), R.layout._30500_rd_sign_list, null), source);
        popup.showAtLocation(AppInstance.getInstance().getReader().getReaderView().getRootView(), Gravity.RIGHT, 0, 0);
        AppInstance.getInstance().getReader().getReaderView().setBarsShown(false);
        // The listener is attached after showing; that is enough, since it is only invoked when
        // the popup is dismissed.
        popup.setOnDismissListener(new PopupDismissListener());
    }

    static void showWithRect(SignatureSource source, RectF rect) {
        SignatureListPopup popup = new SignatureListPopup(View.inflate(AppInstance.getInstance().getReader().getMainFrame().getActivity(), R.layout._30500_rd_sign_list, null), source);
        popup.showAtLocation(AppInstance.getInstance().getReader().getReaderView().getRootView(), Gravity.RIGHT, 0, 0);
        AppInstance.getInstance().getReader().getReaderView().setBarsShown(false);
        popup.setOnDismissListener(new RectDismissListener(rect));
    }

}
