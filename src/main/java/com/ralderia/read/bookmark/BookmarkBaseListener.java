/*
 * Listener registered with the app's listener hub that only holds the bookmark panel.
 */
package com.ralderia.read.bookmark;

import com.ralderia.app.event.DefaultReadyListener;

class BookmarkBaseListener extends DefaultReadyListener {
	final BookmarkPanel panel;

	BookmarkBaseListener(BookmarkPanel panel) {
		this.panel = panel;
	}
}
