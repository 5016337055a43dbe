package com.ralderia.read.urldownload;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * Puts the download view into its failure state on the UI thread: failure text, a failure-colored
 * bar, and a visible reload label with its normal background.
 */
class ShowFailRunnable implements Runnable{

	
	final UrlDownloadManager owner;

	ShowFailRunnable(UrlDownloadManager manager){
		owner = manager;
	}
	@Override
	public void run() {
        owner.fileNameText.setText(owner.host.getFrame().getActivity().getResources().getString(R.string.url_download_item_download_fail));
		owner.progressBar.setProgressDrawable(owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_fail_view_progressbar_color));
		owner.reloadText.setVisibility(View.VISIBLE);
		owner.reloadText.setBackgroundDrawable(owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_reload_unclick_color));
		// A new touch listener replaces the old one each time this runs, so a lift on the label
		// starts a RetryThread.
		owner.reloadText.setOnTouchListener(new ReloadTouchListener(this));
	}
}
