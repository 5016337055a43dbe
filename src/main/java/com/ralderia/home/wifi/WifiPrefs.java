/*
 * Saves and reads the isServiceStarted flag in the default shared preferences; reading gives false
 * until a value is saved.
 */
package com.ralderia.home.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class WifiPrefs {

	public static void setServiceStarted(Context context, boolean started) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isServiceStarted",  started);
		// commit writes before returning, so an immediate read sees the value.
		editor.commit();
	}
	
	public static boolean isServiceStarted(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("isServiceStarted", false);
	}
}
