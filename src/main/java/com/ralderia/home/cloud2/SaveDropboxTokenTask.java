/*
 * Runs on a worker after the Dropbox authorize page completes. It exchanges the request token
 * through flow.fetchAccessToken, then adds a CloudEntry for the account to flow.tasks. It also
 * writes one cloudserver row with the server name, access token, secret and user id, replacing any
 * row with the same server name and user id. The result code is then posted to flow.resultHandler.
 */
package com.ralderia.home.cloud2;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppInstance;
import com.ralderia.home.cloud.CloudEntry;

class SaveDropboxTokenTask implements Runnable
{
    final DropboxService flow;
    private int resultCode;

    SaveDropboxTokenTask(DropboxService flow)
    {
        this.flow = flow;
        resultCode = 0;
    }

    public void run()
    {
        // The fetch fills flow.accessToken, flow.accessTokenSecret and flow.displayName, which the
        // entry and row below read.
        resultCode = flow.fetchAccessToken();
        if (resultCode == 0) {
            CloudEntry account = new CloudEntry();
            account.account = flow;
            account.parentPath = flow.accessToken;
            account.remoteHash = flow.accessTokenSecret;
            account.mimeType = "";
            account.fileName = flow.displayName;
            account.fileName = flow.displayName;
            // The entry joins the flow's in-memory list, while the row below keeps the account in
            // the preferences database.
            flow.tasks.add(account);
            ContentValues values = new ContentValues();
            values.put("servername", flow.getName());
            values.put("accesstoken", flow.accessToken);
            values.put("accesssecret", flow.accessTokenSecret);
            values.put("user_id", flow.displayName);
            // Query by server name and user id finds an earlier row for this same account.
            Cursor cursor = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?"
                            , (new String[] {
                            flow.getName(), flow.displayName
                    }), null, null, null);

            // replace an existing row of the same account
            if (cursor.getCount() > 0)
            {
                // Only the first matching row is read, and its _id selects the row to delete.
                cursor.moveToFirst();
                int accountID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                AppInstance.getInstance().getPreferences().delete("cloudserver", "_id", new String[] {
                        String.valueOf(accountID)
                });
            }
            // Inserting after the optional delete leaves one current row for the account.
            AppInstance.getInstance().getPreferences().insert("cloudserver", values);
            cursor.close();
        } else {
            // Any nonzero fetch result is turned into 1, so the handler only sees 0 or 1.
            resultCode = 1;
        }
        Message msg = new Message();
        msg.what = resultCode;
        flow.resultHandler.sendMessage(msg);
    }
}
