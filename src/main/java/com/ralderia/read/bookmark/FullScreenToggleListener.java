/*
 * Switches the bookmark panel between its paused and resumed states on click, after closing any
 * open popups through the listener hub. Clicks that ClickGuard reports as too fast are ignored.
 */
package com.ralderia.read.bookmark;

import android.view.View;
import android.view.WindowManager;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;

class FullScreenToggleListener implements android.view.View.OnClickListener {
	FullScreenToggleListener(BookmarkPanel bookmarkPanel)
	{
		super();
		panel = bookmarkPanel;
	}

	@Override
	public void onClick(View view)
	{
		if (!ClickGuard.isFastClick())
		{
			AppInstance.getInstance().getListenerHub().dismissAll();
			if (!panel.isReady())
				panel.onPause();
			else
				panel.onResume();
			// The fullscreen flag is set on every accepted click, whichever branch ran.
			panel.reader.getMainFrame().getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	final BookmarkPanel panel;
}
