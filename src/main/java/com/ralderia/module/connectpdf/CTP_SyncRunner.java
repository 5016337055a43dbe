/*
 * Background loop that runs while the flag set by start stays on. On each pass it loads the stored
 * requests from CTP_TaskService, posts each one again with ConnectPdfUtil.httpPost, deletes those
 * that got a 200 or 201 reply, and then sleeps for a minute. stop only clears the flag, so the
 * loop ends at its next check, up to a minute later.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppInstance;

import java.util.ArrayList;

class CTP_SyncRunner
    implements Runnable
{

    public CTP_SyncRunner(CTP_TaskService ctp_taskservice)
    {
        service = ctp_taskservice;
        running = false;
    }

    public void start()
    {
        running = true;
        AppInstance.getInstance().getRenderer().execute(this, false);
    }

    public void stop()
    {
        running = false;
    }

    // Resends the stored requests once a minute and deletes those that succeed
    @Override
    public void run()
    {
        do
        {
            if(!running)
                return;
            ArrayList<CTP_TaskRecord> records = service.loadRecords();
            if(records.size() > 0)
            {
                for(int i = 0; i < records.size(); i++)
                    if(ConnectPdfUtil.httpPost(records.get(i).url, records.get(i).data) != null)
                        service.deleteRecord(records.get(i).recordId);

            }
            try
            {
                Thread.sleep(60000L);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } while(true);
    }

    final CTP_TaskService service;
    /**
     * Volatile so that a stop called from another thread is seen by the loop's check.
     */
    private volatile boolean running;
}
