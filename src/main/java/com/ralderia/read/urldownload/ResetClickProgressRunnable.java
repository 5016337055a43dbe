/*
 * Posted to the UI thread by RestartClickListener after a restart click. It clears the file name
 * label and restores the normal progress drawable, undoing the failure look set by
 * ShowFailRunnable.
 */
package com.ralderia.read.urldownload;

import com.Zaltero.Mobile.PDF.pad.R;

class ResetClickProgressRunnable implements Runnable {

    final RestartClickListener parent;

    ResetClickProgressRunnable(RestartClickListener restartClickListener) {
        parent = restartClickListener;
    }

    @Override
    public void run() {
        parent.parent.owner.fileNameText.setText("");
        parent.parent.owner.progressBar.setProgressDrawable(parent.parent.owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_view_progressbar_color));
    }
}
