/*
 * Routes activity results for the email sign-in to ADAL and to the RMS email screen. ADAL's
 * context gets every result so that an interactive login can finish, and request code 1 matches
 * the code RmsUserManager passes to EmailActivity.show.
 */
package com.ralderia.security.rms;

import android.app.Activity;
import android.content.Intent;

import com.ralderia.app.event.DefaultActivityListener;
import com.microsoft.rightsmanagement.ui.EmailActivity;

class EmailActivityResultListener extends DefaultActivityListener {
	
	final RmsUserManager manager;
	
	EmailActivityResultListener(RmsUserManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public void onActivityResult(Activity act, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(act, requestCode, resultCode, data);
		
		if(manager.authContext != null){
			manager.authContext.onActivityResult(requestCode, resultCode, data);
		}
		
		switch (requestCode) {
		case 1:
			EmailActivity.onActivityResult(resultCode, data);
			break;
		default:
			break;
		}
	}
}
