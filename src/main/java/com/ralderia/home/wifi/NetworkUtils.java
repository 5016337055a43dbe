/*
 * Turns the device's Wi-Fi IPv4 address into dotted text, and reads a raw resource or any input
 * stream fully into a UTF-8 string. getLocalIpAddress passes the WifiManager integer through
 * ipToString. readRawResource opens the resource and hands the stream to readStreamToString, which
 * closes it.
 */
package com.ralderia.home.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

class NetworkUtils {
	/**
	 * Emits the lowest byte first, so 0x0100A8C0 becomes 192.168.0.1.
	 */
	private static String ipToString(int ip) {
		return
		(ip & 0xFF) + "." +
		((ip >> 8) & 0xFF) + "." +
		((ip >> 16) & 0xFF) + "." +
		((ip >> 24) & 0xFF );
	}
	public static String getLocalIpAddress(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return ipToString(wm.getConnectionInfo().getIpAddress());		
	}
	
	public static String readRawResource(Context context, int resId) {
		InputStream in = context.getResources().openRawResource(resId);
		return readStreamToString(in);
	}
	
	public static String readStreamToString(InputStream in) {
		// Stays empty for a null stream; on a read error, the text copied so far is returned.
		String html = "";
		if (in != null) {
			Writer writer = new StringWriter();
			char[] buffer = new char[1024];
			
			try {
				Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			html = writer.toString();
		}
		
		return html;
	}
}
