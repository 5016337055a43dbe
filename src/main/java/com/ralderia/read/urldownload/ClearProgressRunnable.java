/*
 * Runs on the UI thread to blank the file name label and restore the normal progress bar drawable.
 */
package com.ralderia.read.urldownload;

import com.Zaltero.Mobile.PDF.pad.R;

class ClearProgressRunnable implements Runnable{
	
	final UrlDownloadManager owner;

	ClearProgressRunnable(UrlDownloadManager manager){
		owner = manager;
	}
	@Override
	public void run() {
		owner.fileNameText.setText("");
		owner.progressBar.setProgressDrawable(owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_view_progressbar_color));
	}
}
