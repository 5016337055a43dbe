/*
 * Matches each cloud entry against the latest query in a polling loop. setQuery, called from the
 * text watcher, stores the lowercased text and bumps a version under the object's lock. run picks
 * up each new version, scans the list, and posts one message 888 per match, carrying that version
 * in arg1. stop ends the loop.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;

import com.ralderia.app.util.FileUtil;

import java.util.ArrayList;

class SearchWorker implements Runnable
{
    private ArrayList<CloudFileItem> results;
    private Handler             handler;
    private boolean             stopped;
    private String              query;
    private int                 queryVersion;
    
    public SearchWorker(ArrayList<CloudFileItem> results, Handler handler)
    {
        stopped = false;
        query = new String();
        queryVersion = 0;
        
        this.results = results;
        this.handler = handler;
    }
    
    private boolean matchResults(ItemInfo cmpInfo, ArrayList<CloudFileItem> items)
    {
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                // abort as soon as the query has been replaced
                if (cmpInfo.name != this.query)
                {
                    return false;
                }
                if (cmpInfo.index != this.queryVersion)
                {
                    return false;
                }
                
                // A match needs the query inside the lowercased name without its extension, and a
                // name ending in .pdf. For example, query "rep" matches "Report.PDF" but not
                // "report.txt".
                if (FileUtil.getFileNameWithoutExt(items.get(i).displayName).toLowerCase().contains(cmpInfo.name) 
                        && items.get(i).displayName.toLowerCase().endsWith(".pdf"))
                {
                    Message message = new Message();
                    message.what = 888;
                    message.arg1 = cmpInfo.index;
                    // The keyword is stored on the shared item itself before the item is handed to
                    // the handler.
                    items.get(i).searchKeyword = cmpInfo.name;
                    message.obj = items.get(i);
                    this.handler.sendMessage(message);
                }
            }
        }
        
        return true;
    }
    
    public void stop()
    {
        this.stopped = true;
    }
    
    public void setQuery(String query)
    {
        synchronized (this)
        {
            this.query = query.toLowerCase();
            this.queryVersion += 1;
            return;
        }
    }

    public ItemInfo currentQuery()
    {
        synchronized (this)
        {
            return new ItemInfo(this.query, this.queryVersion);
        }
    }

    public void run()
    {
        ItemInfo queryInfo = new ItemInfo(null, -1);
        
        while (!this.stopped)
        {
            ItemInfo curQueryInfo = currentQuery();
            // Sleeps 100 ms while the query is empty or already handled. Tracking starts at
            // version -1 while the initial empty query sits at version 0, so the first scan waits
            // for the first non-empty setQuery.
            if (curQueryInfo.name == null || curQueryInfo.name.length() <= 0
                    || curQueryInfo.name == queryInfo.name
                    || curQueryInfo.index == queryInfo.index)
            {
                try
                {
                    Thread.sleep(100L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                matchResults(curQueryInfo, this.results);
                queryInfo = curQueryInfo;
            }
        }
    }
}
