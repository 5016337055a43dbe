/*
 * Carries an alert's title, message, button choice and shared AppResult to the UI thread, where
 * run shows the dialog through ClickGuard. DocAppProvider.ndkAlert posts it and polls that
 * AppResult until the dialog fills it.
 */
package com.ralderia.doc.layout;

import android.app.Activity;

import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.ClickGuard;

class MessageAlertRunnable implements Runnable {
	final DocAppProvider provider;
	final Activity activity;
	final String title;
	final String message;
	final int buttons;
	final AppResult result;

	MessageAlertRunnable(DocAppProvider p, Activity a, String t, String msg,
			int b, AppResult r) {
		provider = p;
		activity = a;
		title = t;
		message = msg;
		buttons = b;
		result = r;
	}

	@Override
	public void run() {
		ClickGuard.showAlert(activity, title, message, buttons,
				result);
	}
}
