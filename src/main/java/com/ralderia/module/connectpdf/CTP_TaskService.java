/*
 * Android service that keeps ConnectPDF posts that could not be sent in a table of the app
 * preferences store, and retries them. submitRecord posts through an UploadTask on the renderer,
 * and that task stores the pair through insertRecord if the send fails. CTP_SyncRunner reads the
 * stored pairs with loadRecords and removes the sent ones with deleteRecord. onBind creates the
 * table and starts the runner before handing out a CTP_Binder, and onUnbind stops the runner.
 * Reads, inserts and deletes all lock on the preferences object, so the upload tasks and the
 * runner do not interleave.
 */
package com.ralderia.module.connectpdf;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;

import java.util.ArrayList;

/***************************************
Service that stores ConnectPDF requests which failed to send and resends them in the background.
***************************************/
public class CTP_TaskService extends Service
{
    private CTP_SyncRunner syncRunner;

    public CTP_TaskService()
    {
        syncRunner = new CTP_SyncRunner(this);
    }

    final ArrayList<CTP_TaskRecord> loadRecords()
    {
        synchronized(AppInstance.getInstance().getPreferences())
        {
            ArrayList<CTP_TaskRecord> records = new ArrayList<CTP_TaskRecord>();
            // The query asks for every column, and the loop reads columns 0, 1 and 2 as id, URL
            // and body, so it relies on the table keeping that order.
            Cursor cursor = AppInstance.getInstance().getPreferences().query(CTP_Constants.httpTableName, null, null, null, null, null, null);
            if(cursor.getCount() > 0)
            {
                // An empty table gives an empty list, never null.
                for(int i = 0; i < cursor.getCount(); i++)
                {
                    cursor.moveToPosition(i);
                    CTP_TaskRecord record = new CTP_TaskRecord(this);
                    record.recordId = cursor.getString(0);
                    record.url = cursor.getString(1);
                    record.data = cursor.getString(2);
                    records.add(record);
                }

            }
            cursor.close();
            return records;
        }
    }

    /**
     * Deletes the row whose _id equals recordId, under the same lock as the reads.
     */
    final void deleteRecord(String recordId)
    {
        synchronized(AppInstance.getInstance().getPreferences())
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("_id", String.valueOf(recordId));
            AppInstance.getInstance().getPreferences().delete(CTP_Constants.httpTableName, contentvalues);
        }
    }

    final void insertRecord(String url, String data)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(CTP_Constants.urlColumnName, url);
        contentvalues.put(CTP_Constants.dataColumnName, data);
        synchronized(AppInstance.getInstance().getPreferences())
        {
            AppInstance.getInstance().getPreferences().insert(CTP_Constants.httpTableName, contentvalues);
        }
    }

    public void submitRecord(String url, String data)
    {
        // A null URL or body is dropped: nothing is sent and nothing is stored.
        if(url != null && data != null)
            AppInstance.getInstance().getRenderer().execute(new UploadTask(this, url, data), false);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Logger.debug("Service", "onBind");
        CTP_Binder ctp_binder = null;
        // The table has to exist before the runner's first loadRecords, so it is created before
        // start.
        ConnectPdfUtil.createTable();
        syncRunner.start();
        if(0 == 0)
        {
            ctp_binder = new CTP_Binder(this);
        }
        return ctp_binder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        Logger.debug("Service", "onUnbind");
        syncRunner.stop();
        return super.onUnbind(intent);
    }
}
