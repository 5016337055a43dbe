/*
 * An AsyncTask that does no work: doInBackground returns null, and each of the three callbacks
 * only defers to the AsyncTask default.
 */
package com.ralderia.app.task;

import android.os.AsyncTask;

public class AsyncJob extends AsyncTask<Object, Object, Object> {

    @Override
    public Object doInBackground(Object... params) {
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }
}
