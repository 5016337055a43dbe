/*
 * Click handler that opens the main frame's more popup, anchored at the screen rectangle of the
 * module's more item as read from that item view's globally visible bounds.
 */
package com.ralderia.annot.text;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.AppInstance;

/**
 * Notes module's click event's processor
 */
class TextAnnotRectClickListener implements View.OnClickListener {

	final TextAnnotModule handler;
	
	TextAnnotRectClickListener(TextAnnotModule handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		Rect rect = new Rect();
		handler.moreItem.getItemView().getGlobalVisibleRect(rect);

		AppInstance.getInstance().getReader().getMainFrame().getMorePopup().show(new RectF(rect), true);
    }
}
