/*
 * On a click on the color button, this measures the button's on-screen bounds into the shared Rect
 * and shows the tool's color bar with its arrow pointing at that area.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class RectScrollClickListener implements View.OnClickListener
{
	final StrikeOutTool tool;
	final Rect bounds;

	RectScrollClickListener(StrikeOutTool strikeOutTool, Rect rect)
	{
		tool = strikeOutTool;
		bounds = rect;
	}

	@Override
	public void onClick(View v)
	{
		tool.propertyBar.setArrowVisible(true);
		// The same Rect object is refilled on every click, so it always holds the button's current
		// position.
		tool.colorButton.getContentView().getGlobalVisibleRect(bounds);
		tool.propertyBar
				.show(new RectF(bounds), true);
	}
}
