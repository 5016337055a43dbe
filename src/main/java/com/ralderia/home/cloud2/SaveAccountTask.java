/*
 * Exchanges for an access token and records the account. It calls requestAccessToken on the cloud
 * object. On 0, it adds a CloudEntry for the account to fileItems and writes the server name,
 * access token, secret and user name into the "cloudserver" table, replacing an earlier row for
 * the same server and user. It then sends 0 or 1 to the cloud's fallbackHandler.
 */
package com.ralderia.home.cloud2;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppInstance;
import com.ralderia.home.cloud.CloudEntry;

class SaveAccountTask implements Runnable {

    final KuaiPanCloud session;
    private int status;

    SaveAccountTask(KuaiPanCloud session) {
        this.session = session;
        this.status = 0;
    }

    @Override
    public void run() {
        int i = this.session.requestAccessToken();
        String str = "cloudserver";
        if (i == 0) {
            CloudEntry entry = new CloudEntry();
            entry.account = this.session;
            // The entry reuses parentPath and remoteHash to carry the access token and its secret,
            // and fileName holds the user name.
            entry.parentPath = this.session.accessToken;
            entry.remoteHash = this.session.tokenSecret;
            entry.mimeType = "";
            entry.fileName = this.session.userName;
            entry.fileName = this.session.userName;
            this.session.fileItems.add(entry);
            ContentValues values = new ContentValues();
            values.put("servername", this.session.getName());
            values.put("accesstoken", this.session.accessToken);
            values.put("accesssecret", this.session.tokenSecret);
            values.put("user_id", this.session.userName);
            Cursor cursor = AppInstance.getInstance().getPreferences().query(str, null, "servername = ? AND user_id = ?", new String[]{this.session.getName(), this.session.userName}, null, null, null);
            // An existing row for this server and user is replaced by the new tokens.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first matching row's _id is read and deleted before the new row is
                // inserted.
                int j = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                String _id = "_id";
                AppInstance.getInstance().getPreferences().delete(str, _id, new String[]{String.valueOf(j)});
            }
            AppInstance.getInstance().getPreferences().insert(str, values);
            cursor.close();
        } else {
            // Any non-zero result is reduced to 1; for example, a return of 8 still reaches the
            // handler as 1.
            i = 1;
        }
        Message message = new Message();
        message.what = i;
        this.session.fallbackHandler.sendMessage(message);
    }
}
