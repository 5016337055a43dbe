/*
 * Handles a click on the back arrow. It stops the transfer, shows the pressed arrow image, clears
 * the running flag, the byte count and the bar, posts a label reset and reports an unsuccessful
 * finish to the task listener held by SetClickListenerRunnable.
 */
package com.ralderia.read.urldownload;

import android.view.View;
import android.widget.ImageView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class RestartClickListener implements View.OnClickListener {

    final SetClickListenerRunnable parent;

    RestartClickListener(SetClickListenerRunnable setClickListenerRunnable){
        parent = setClickListenerRunnable;
    }
    @Override
    public void onClick(View view) {
        parent.owner.stopDownload();
        parent.owner.backArrow = (ImageView)parent.owner.rootView.findViewById(R.id.urldownload_backarrows);
        parent.owner.backArrow.setImageResource(R.drawable._30700_rd_url_download_arrows_press);
        // Clearing downloading makes a running DownloadThread leave its read loop and skip its
        // success callback.
        parent.owner.downloading = false;
        UrlDownloadManager.downloadedBytes = 0;
        parent.owner.progressBar.setProgress(0);
        AppInstance.getInstance().getRenderer().getHandler().post(new ResetClickProgressRunnable(this));


        parent.listener.onFinished(false, null, null, null);
    }
}
