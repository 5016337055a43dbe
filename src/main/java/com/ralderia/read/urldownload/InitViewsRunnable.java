/*
 * Looks up the download view's children from the manager's root view, stores them in the manager's
 * fields and applies the base colors and images. It then sizes the progress bar and the back arrow
 * according to two conditions: the page loader's config flag and the screen orientation. The other
 * runnables and listeners in this package read the fields it fills.
 */
package com.ralderia.read.urldownload;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class InitViewsRunnable implements Runnable{


	final UrlDownloadManager owner;


	InitViewsRunnable(UrlDownloadManager manager){
		owner = manager;
	}
	    public void run() {
		owner.reloadText = (TextView) owner.rootView.findViewById(R.id.TextViewForReload);
		owner.reloadText.setTextColor(Color.parseColor("#ffffff"));
		owner.reloadText.setVisibility(View.INVISIBLE);
		owner.backArrow = (ImageView) owner.rootView.findViewById(R.id.urldownload_backarrows);
		owner.backArrow.setImageResource(R.drawable._30700_rd_url_download_arrows);
		owner.percentText = (TextView)owner.rootView.findViewById(R.id.TextViewForPb);
		owner.fileNameText = (TextView) owner.rootView.findViewById(R.id.TextViewForFileName);
		owner.progressBar = (ProgressBar) owner.rootView.findViewById(R.id.progressBar);
		owner.progressBar.setProgressDrawable(owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_view_progressbar_color));
		// Both casts expect the bar's parent to be a LinearLayout and the arrow's parent a
		// RelativeLayout; any other parent would throw ClassCastException.
		LinearLayout.LayoutParams flpodForDependentViewer = (LinearLayout.LayoutParams) owner.progressBar.getLayoutParams();
		RelativeLayout.LayoutParams layoutParamsOfButton = (RelativeLayout.LayoutParams) owner.backArrow.getLayoutParams();
		// The flag selects one of two sets of sizes, and each branch then splits on orientation.
		if (AppInstance.getInstance().getPageLoader().getConfigManager() == true) {

			// In this branch the arrow's margins are written to the params object it already
			// holds, with no setLayoutParams call for the arrow.
			if(owner.host.getFrame().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				flpodForDependentViewer.width = AppInstance.getInstance().getPageLoader().dpToPx(154.0F);
				layoutParamsOfButton.leftMargin = AppInstance.getInstance().getPageLoader().dpToPx(24.0F);
				layoutParamsOfButton.topMargin = AppInstance.getInstance().getPageLoader().dpToPx(20.0F);
			}else{
				flpodForDependentViewer.width = AppInstance.getInstance().getPageLoader().dpToPx(154.0F);
				// Landscape here uses dpToPxFloat and truncates to int, while portrait uses
				// dpToPx.
				layoutParamsOfButton.leftMargin = (int)AppInstance.getInstance().getPageLoader().dpToPxFloat(48.0F);
				layoutParamsOfButton.topMargin = (int)AppInstance.getInstance().getPageLoader().dpToPxFloat(50.0F);
			}
			owner.progressBar.setProgressDrawable(owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_view_progressbar_color));
			owner.progressBar.setLayoutParams(flpodForDependentViewer);
		}else{
			if(owner.host.getFrame().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				flpodForDependentViewer.width = AppInstance.getInstance().getPageLoader().dpToPx(154.0F);
				layoutParamsOfButton.leftMargin = AppInstance.getInstance().getPageLoader().dpToPx(16.0F);
				layoutParamsOfButton.topMargin = AppInstance.getInstance().getPageLoader().dpToPx(16.0F);
			}else{
				// Landscape in this branch sets both side margins of the bar to 820 dp instead of
				// its width, and leaves the arrow's margins unchanged.
				flpodForDependentViewer.leftMargin = (int) AppInstance.getInstance().getPageLoader().dpToPxFloat(820.0F);
				flpodForDependentViewer.rightMargin = (int) AppInstance.getInstance().getPageLoader().dpToPxFloat(820.0F);
			}
			owner.progressBar.setProgressDrawable(owner.host.getFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_view_progressbar_color));
			owner.progressBar.setLayoutParams(flpodForDependentViewer);
			owner.backArrow.setLayoutParams(layoutParamsOfButton);
		}
	    }
}
