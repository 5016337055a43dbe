/*
 * Exchanges an authorization code for tokens on a worker thread. On success it adds a new account
 * entry to the manager and replaces the stored server row for that user. It then posts the result
 * code to manager.handler, and any non-zero exchange result is reported as 1.
 */
package com.ralderia.home.cloud2;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppInstance;
import com.ralderia.home.cloud.CloudEntry;

class AuthTask implements Runnable {
	final GoogleDriveCloud manager;
	private int			resultCode;
	private String code;
	
	public AuthTask(GoogleDriveCloud manager, String code) {
		this.manager = manager;
		resultCode = -1;
		this.code = code;
	}

	@Override
	public void run() {
		resultCode = manager.exchangeAuthCode(code);
		if (resultCode == 0) {
			CloudEntry account = new CloudEntry();
			account.account = manager;
			// CloudEntry holds the access token in parentPath, the refresh token in mimeType and
			// the user name in fileName.
			account.parentPath = manager.accessToken;
			account.remoteHash = "";
			account.mimeType = manager.refreshToken;
			account.fileName = manager.userName;
			account.fileName = manager.userName;
			manager.accounts.add(account);

			ContentValues values = new ContentValues();
			values.put("servername", manager.getDisplayName());
			values.put("accesstoken", manager.accessToken);
			values.put("accesssecret", manager.refreshToken);
			values.put("refreshtoken", manager.refreshToken);
			values.put("user_id", manager.userName);
			// The row for the same server name and user id is looked up first, so a repeated
			// authorization replaces the stored tokens instead of adding another row.
			Cursor c = AppInstance.getInstance().getPreferences().query("cloudserver", null,
					"servername = ?" + " AND " + "user_id"
							+ " = ?", new String[] { manager.getDisplayName(),
							manager.userName }, null, null, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				int id = c.getInt(c.getColumnIndexOrThrow("_id"));
				AppInstance.getInstance().getPreferences().delete("cloudserver",
						"_id", new String[] { String.valueOf(id) });
			}
			AppInstance.getInstance().getPreferences().insert("cloudserver", values);
			c.close();

		} else
			resultCode = 1;

		// The message is sent on both outcomes, with 0 or 1, so the receiver learns the result
		// either way.
		Message message = new Message();
		message.what = resultCode;
		manager.handler.sendMessage(message);
	}
}
