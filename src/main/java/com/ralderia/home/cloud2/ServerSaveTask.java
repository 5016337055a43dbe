/*
 * Runnable that exchanges the auth code through the account. On success it adds a CloudEntry to
 * the account's items and writes the tokens to the cloudserver table, replacing any row for the
 * same server name and user. Either way it posts the outcome as msg.what to the account's handler.
 */
package com.ralderia.home.cloud2;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppInstance;
import com.ralderia.home.cloud.CloudEntry;

/**
 * Save cloud server information task
 */
class ServerSaveTask implements Runnable
{
    private int result;
    private String serverName;
    final OneDriveAccount controller;

    public ServerSaveTask(OneDriveAccount controller, String serverName)
    {
        this.controller = controller;
        result = 0;
        this.serverName = serverName;
    }

    @Override
    public void run()
    {
        // result codes: 0 success, 8 missing server name, 1 failure
        if (serverName == null)
        {
            result = 8;
        } else result = controller.exchangeAuthCode(serverName);

        if (result == 0)
        {
            CloudEntry entry = new CloudEntry();
            entry.account = controller;
            // The entry reuses its fields: parentPath carries the access token and mimeType
            // carries the refresh token.
            entry.parentPath = controller.accessToken;
            entry.remoteHash = "";
            entry.mimeType = controller.refreshToken;
            entry.fileName = controller.userName;
            entry.fileName = controller.userName;
            controller.items.add(entry);

            ContentValues values = new ContentValues();
            values.put("servername", controller.getServerName());
            values.put("accesstoken", controller.accessToken);
            values.put("accesssecret", controller.refreshToken);
            values.put("refreshtoken", controller.refreshToken);
            values.put("user_id", controller.userName);

            Cursor cursor = AppInstance.getInstance().getPreferences().query("cloudserver", null,
                    "servername = ? AND user_id = ?", new String[] { controller.getServerName(), controller.userName }, null, null,
                    null);

            // Deleting the first matching row by its _id before inserting keeps one row per server
            // and user.
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                int index = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                AppInstance.getInstance().getPreferences().delete("cloudserver", "_id", new String[] { String.valueOf(index) });
            }

            AppInstance.getInstance().getPreferences().insert("cloudserver", values);
            cursor.close();
        } else result = 1;
        // Posting to the handler hands the result back to the handler's thread.
        Message msg = new Message();
        msg.what = result;
        controller.handler.sendMessage(msg);
    }
}
