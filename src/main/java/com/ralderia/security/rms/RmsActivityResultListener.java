/*
 * Forwards activity results to the ADAL context of the flows' auth callback, so that an
 * interactive login can complete, and then to RMS_Flows.
 */
package com.ralderia.security.rms;

import android.app.Activity;
import android.content.Intent;

import com.ralderia.app.event.DefaultActivityListener;

class RmsActivityResultListener extends DefaultActivityListener {
	final RmsManager rmsContext;

	RmsActivityResultListener(RmsManager rmsContext) {
		super();
		this.rmsContext = rmsContext;
	}

	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(act, requestCode, resultCode, data);

		// Any exception while reaching the auth context is printed and swallowed, so
		// RMS_Flows.onActivityResult below always runs.
		try {
			AdalAuthCallback adalAuthCallback = rmsContext.getFlows()
					.getAuthCallback();
			if (adalAuthCallback.getAuthContext() != null) {
				adalAuthCallback.getAuthContext().onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RMS_Flows.onActivityResult(requestCode, resultCode, data);
	}
}
