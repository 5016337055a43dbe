package com.ralderia.read.urldownload;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * Posted by RetryThread when its range probe succeeds, just before a new DownloadThread starts. It
 * replaces the failure-colored progress drawable with the normal one.
 */
class ResetProgressDrawableRunnable implements Runnable {

    final RetryThread parent;

    ResetProgressDrawableRunnable(RetryThread retryThread) {
        parent = retryThread;

    }

    @Override
    public void run() {
        parent.parent.parent.owner.progressBar.setProgressDrawable(parent.parent.parent.owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_view_progressbar_color));
    }
}
