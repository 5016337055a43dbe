package com.ralderia.read.urldownload;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * Posted by BackKeyListener after a back-key cancel. It clears the file name label and restores
 * the normal progress drawable on the UI thread.
 */
class ResetProgressRunnable implements Runnable{


	final BackKeyListener parent;


	ResetProgressRunnable(BackKeyListener backKeyListener){
		parent=backKeyListener;
	}
	public void run() {

		parent.owner.fileNameText.setText("");
		parent.owner.progressBar.setProgressDrawable(parent.owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_view_progressbar_color));
	}
}
