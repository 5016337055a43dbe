/*
 * Handles clicks in the server list. The position just past the last server is the add-server row
 * and switches to mode 1. Any other position makes that server current, starts a ReauthTask on its
 * root folder "/" behind a progress dialog, and then writes a new lastlog time into that server's
 * row of the cloudserver table.
 */
package com.ralderia.home.cloud;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

import java.text.SimpleDateFormat;
import java.util.Date;

class ServerItemClickListener implements AdapterView.OnItemClickListener
{
    final CloudHomeModule host;

    ServerItemClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position == host.cloudServers.size())
        {
            host.setViewMode(1);
        }
        else
        {
            host.popupProgressDialog(R.string.cloud_refresh);

            host.currentServer = host.cloudServers.get(position);
            CloudFileItem item = new CloudFileItem();
            item.path = "/";
            item.parentPath = "/";
            AppInstance.getInstance().getRenderer().execute(new ReauthTask(host, host.cloudServers.get(position), item), false);

            // Update login time
            Cursor cursor = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]
                    {host.currentServer.account.getName(), host.currentServer.fileName}, null, null, null);
            // The row is found by the account name together with the server entry's fileName,
            // which is matched against the user_id column.
            cursor.moveToFirst();

            int rowId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

            // The pattern writes the date and the time to the second, followed by a trailing
            // space.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date(System.currentTimeMillis()));
            ContentValues values = new ContentValues();
            values.put("lastlog", now);
            String[] selectionArgs = new String[]
            {String.valueOf(rowId)};
            AppInstance.getInstance().getPreferences().update("cloudserver", values, "_id", selectionArgs);

            // The cursor is closed only after rowId has been read and the update has been issued.
            cursor.close();
        }
    }
}
