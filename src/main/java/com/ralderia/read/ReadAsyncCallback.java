/*
 * Receives the end of a URL download and posts a PostResultRunnable to the renderer's handler with
 * the success flag and the result.
 */
package com.ralderia.read;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AsyncTaskCallback;

class ReadAsyncCallback extends AsyncTaskCallback<Object, Void, Void> {
        final RD_ReadActivity activity;
        final String path;

        ReadAsyncCallback(RD_ReadActivity activity, String path)
        {
            this.activity = activity;
            this.path = path;
        }

        @Override
        public void onResult(boolean success, Object result, Void progress, Void extra)
        {
            // The progress and extra values are not passed on.
            AppInstance.getInstance().getRenderer().getHandler().post(new PostResultRunnable(this, success, result));
        }
    }
