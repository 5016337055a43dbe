/*
 * Activity listener for the bookmark panel. The pause event is the only one that does work; the
 * other events allow closing and do not consume keys. On pause, once the panel has a page view, it
 * refreshes the adapter if there is one and resets the title text (phones only) and the empty-list
 * text from resources.
 */
package com.ralderia.read.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.event.DefaultActivityListener;
import com.ralderia.app.util.AppResource;

class BookmarkPanelListener extends DefaultActivityListener {
	final BookmarkPanel panel;
	
	BookmarkPanelListener(BookmarkPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
	}

	@Override
	public void onConfigurationChanged2(Activity activity, Configuration newConfig) {
	}

	@Override
	public boolean onBeforeClose(Activity activity) {
		return true;
	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (panel.pageView != null) {
			if (panel.adapter != null) {
				panel.adapter.refresh();
			}

			// On pads the title text is left as it is.
			if (!panel.app.getPageLoader().isPad()) {
				panel.titleView.setText(panel.context.getResources().getString(AppResource.getId(AppResource.R2.string, "rv_panel_bookmark_title", R.string.rv_panel_bookmark_title)));
			}

			panel.emptyView.setText(panel.context.getResources().getString(AppResource.getId(AppResource.R2.string, "rv_panel_bookmark_tips_noinfo", R.string.rv_panel_bookmark_tips_noinfo)));
		}

	}
}
