/*
 * Used only on the reader path. When a document opens, it stores the activity's current requested
 * orientation in owner.savedOrientation for EnterClickListener to restore. It then requests
 * full-sensor rotation on a tablet or portrait on a phone.
 */
package com.ralderia.module.splash;

import android.content.pm.ActivityInfo;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.DocumentEventListener;

class DocumentListener implements DocumentEventListener {
    final SplashScreen owner;

	DocumentListener(SplashScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onDocumentOpened(DM_Document document) {
		owner.savedOrientation = owner.activity.getRequestedOrientation();
        if (AppInstance.getInstance().getPageLoader().isPad()) {
			owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}else{
			owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	public void onDocumentClosed(DM_Document document) {

	}
}
