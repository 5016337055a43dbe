/*
 * Logs in the manager's default account on a worker thread. On success it may cache the
 * credentials, and it stores the account's tokens in the cloudserver table. The result code is
 * posted to manager.progressHandler whether the login succeeded or not.
 */
package com.ralderia.home.cloud2;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppInstance;
import com.ralderia.home.CryptoContext;

class TokenSaveTask implements Runnable {

    final ZalteroCloud manager;

    private String      userName;

    private String      password;

    TokenSaveTask(ZalteroCloud manager, String name, String pswd) {
        this.manager = manager;
        this.userName = name;
        this.password = pswd;

    }

    @Override
    public void run() {
        int result = manager.loginAccount(manager.defaultAccount, userName, password);
        if (result == 0) {
            // Credentials go to the cache store only while manager.enabled is set; the table row
            // is written either way.
            if (manager.enabled) {
                AppInstance.getInstance().getCacheStore().saveAccount(CryptoContext.getDefault(), userName, password);
            }

            ContentValues values = new ContentValues();
            values.put("servername", "Zaltero Cloud");
            // The default account keeps the access token in parentPath, the refresh token in
            // mimeType and the user name in fileName.
            values.put("accesstoken", manager.defaultAccount.parentPath);
            values.put("refreshtoken", manager.defaultAccount.mimeType);
            values.put("user_id", manager.defaultAccount.fileName);

            // replace any row already stored for this user
            Cursor c = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ?" + " AND "
                    + "user_id = ?", new String[] {
                    "Zaltero Cloud", manager.defaultAccount.fileName
            }, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                int id = c.getInt(c.getColumnIndexOrThrow("_id"));
                AppInstance.getInstance().getPreferences().delete("cloudserver", "_id", new String[] {
                    String.valueOf(id)
                });
            }
            // The lookup ran before this insert, so only an older row, not the new one, could have
            // been deleted.
            AppInstance.getInstance().getPreferences().insert("cloudserver", values);

            c.close();
        }

        Message message = new Message();
        message.what = result;
        manager.progressHandler.sendMessage(message);
    }
}
