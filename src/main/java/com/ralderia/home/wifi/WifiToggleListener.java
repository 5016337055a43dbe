/*
 * Start/stop button handler. It uses the saved started flag to decide the direction, then starts
 * or stops HM_WIFIHTTPService and updates the flag, the button and the address label of the owning
 * module.
 */
package com.ralderia.home.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class WifiToggleListener implements View.OnClickListener
{
	final WifiHomeModule owner;
	WifiToggleListener( WifiHomeModule module ) {
		super(); owner = module;
	}
	@Override
	public void onClick(View v) {
		// The same intent names the service for both starting and stopping.
		Intent intent = new Intent(owner.context, HM_WIFIHTTPService.class);

		if (WifiPrefs.isServiceStarted(this.owner.context)) {
			this.owner.context.stopService(intent);
			WifiPrefs.setServiceStarted(this.owner.context, false);
			this.owner.updateStartStopButton(false);
			this.owner.updateAddress(false);
		} else {
			ConnectivityManager connManager = (ConnectivityManager) this.owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Starting needs a connected Wi-Fi network. Otherwise only a disconnection message is
			// shown, and the flag and views stay as they were.
			if (mWifi != null && mWifi.isConnected()) {
				this.owner.context.startService(intent);
				WifiPrefs.setServiceStarted(this.owner.context, true);
				this.owner.updateStartStopButton(true);
				this.owner.updateAddress(true);
			} else {
				AppInstance.getInstance().getPanelManager().showMessage(this.owner.context.getString(R.string.fm_wifi_disconnecttips));
			}
		}

	}
}
