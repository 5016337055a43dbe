package com.ralderia.view.toolbar.bars;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The root view of a ToolbarBarLayout, holding its start, center and end sections. When its size
 * changes it tells the bar, which respaces the center items in compact mode.
 */
class ToolbarContainer extends RelativeLayout
{
	private final ToolbarBarLayout bar;

	ToolbarContainer(Context context, ToolbarBarLayout bar)
	{
		super(context);
		this.bar = bar;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		bar.updateSpacingFromDelta(oldw, oldh, w, h);
	}

	/**
	 * Shows the bar, or hides it without keeping its space.
	 */
	void setShowState(boolean isShow)
	{
		setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
