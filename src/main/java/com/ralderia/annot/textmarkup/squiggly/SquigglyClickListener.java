/*
 * Opens the shared more popup when the squiggly toolbar item is clicked, anchored at the on-screen
 * rectangle of the owner tool's toolbar anchor view.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.AppInstance;

class SquigglyClickListener implements View.OnClickListener
{
	final SquigglyTool owner;
	SquigglyClickListener(SquigglyTool owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// getGlobalVisibleRect gives screen coordinates, which the popup uses as its anchor.
		Rect rect = new Rect();
		owner.toolbarAnchor.getContentView().getGlobalVisibleRect(rect);
		AppInstance.getInstance().getReader().getMorePopup().show(new RectF(rect), true);
	}
};
