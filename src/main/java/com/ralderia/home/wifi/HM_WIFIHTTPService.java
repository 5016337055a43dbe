package com.ralderia.home.wifi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The Wi-Fi transfer service that the Wi-Fi page's Start/Stop button starts and stops: it runs a
 * WifiHttpServer while it exists.
 */
public class HM_WIFIHTTPService extends Service {
	private WifiHttpServer server;

	@Override
	public void onCreate() {
		super.onCreate();
		server = new WifiHttpServer(this);
		server.start();
	}

	@Override
	public void onDestroy() {
		server.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
