/*
 * When clicked, opens the dispatcher's color popup anchored to the color button's visible
 * rectangle on screen.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class UnderlineClickListener implements View.OnClickListener{
	final UndoDispatcher owner;
	
	UnderlineClickListener(UndoDispatcher tool) {
		owner = tool;
	}

	@Override
	public void onClick(View view) {
		Rect rect = new Rect();
		owner.colorButton.getItemView().getGlobalVisibleRect(rect);
		owner.popupMenu.show(new RectF(rect), true);
	}
}
