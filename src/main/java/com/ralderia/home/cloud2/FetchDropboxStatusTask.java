/*
 * Runs flow.requestToken() on a worker and posts its result code, as Message.what, to
 * flow.progressHandler.
 */
package com.ralderia.home.cloud2;

import android.os.Message;

class FetchDropboxStatusTask implements Runnable
{
    final DropboxService flow;
    private int resultCode;

    FetchDropboxStatusTask(DropboxService service)
    {
        flow = service;
        // resultCode holds -1 only until run replaces it with the request result.
        resultCode = -1;
    }

    public void run()
    {
        resultCode = flow.requestToken();
        Message msg = new Message();
        msg.what = resultCode;
        flow.progressHandler.sendMessage(msg);
    }
}
