/*
 * Forwards a popup dismissal to the bar's optional dismissListener, then tells the main frame that
 * the popup closed.
 */
package com.ralderia.view.propertybar.imp;

import android.widget.PopupWindow;

import com.ralderia.app.AppInstance;

class PropertyBarDismissListener implements PopupWindow.OnDismissListener {
	final PropertyBarImpl propertyBar;

	PropertyBarDismissListener(PropertyBarImpl propertybar) {
		propertyBar = propertybar;
	}

	@Override
	public void onDismiss() {
		if (propertyBar.dismissListener != null) {
			propertyBar.dismissListener.onDismiss();
		}
        // Runs whether or not a listener is set.
        AppInstance.getInstance().getReader().getMainFrame().onPopupDismissed();
	}
}
