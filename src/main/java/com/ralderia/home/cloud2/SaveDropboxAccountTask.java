/*
 * Runs on a worker after BoxCloudService's web login yields an authorization code. It exchanges
 * the code for tokens through page.fetchAccessToken. On success it writes one cloudserver row
 * holding the server name, access token, empty secret, refresh token and user id, replacing any
 * row with the same server name and user id. The result code then goes to page.handler.
 */
package com.ralderia.home.cloud2;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppInstance;
import com.ralderia.home.cloud.CloudEntry;

class SaveDropboxAccountTask implements Runnable
{
    final BoxCloudService page;
    private int resultCode;
    private String code;

    public SaveDropboxAccountTask(BoxCloudService page, String code)
    {
        this.page = page;
        resultCode = 0;
        this.code = code;
    }

    public void run()
    {
        // The fetch fills page.accessToken, page.refreshToken and page.userName, which the row
        // below reads.
        resultCode = page.fetchAccessToken(code);
        if (resultCode == 0) {
            CloudEntry account = new CloudEntry();
            account.account = page;
            account.parentPath = page.accessToken;
            account.remoteHash = "";
            account.mimeType = page.refreshToken;
            account.fileName = page.userName;
            account.fileName = page.userName;
            ContentValues values = new ContentValues();
            values.put("servername", page.getServerName());
            values.put("accesstoken", page.accessToken);
            values.put("accesssecret", "");
            values.put("refreshtoken", page.refreshToken);
            values.put("user_id", page.userName);
            // Query by server name and user id finds an earlier row for this same account.
            Cursor cursor = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?"
                    , (new String[] {
                    page.getServerName(), page.userName
            }), null, null, null);

            // replace an existing row of the same account
            if (cursor.getCount() > 0)
            {
                // Only the first matching row is read, and its _id selects the row to delete.
                cursor.moveToFirst();
                int accountID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                AppInstance.getInstance().getPreferences().delete("cloudserver", "_id", new String[]{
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
        page.handler.sendMessage(msg);
    }
}
