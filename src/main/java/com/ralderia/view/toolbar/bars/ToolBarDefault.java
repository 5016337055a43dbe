package com.ralderia.view.toolbar.bars;

import android.content.Context;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The usual horizontal top bar of a page. Its right padding is rightMargin, the pad or phone right
 * margin; subclasses may replace that value after construction, since it is applied whenever an
 * item is added.
 */
public class ToolBarDefault extends ToolbarBarLayout
{
	protected int rightMargin;

	public ToolBarDefault(Context context)
	{
		super(context);
		if (AppInstance.getInstance().getPageLoader().isPad())
		{
			rightMargin = (int) AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_right_margin_pad);
		}
		else
		{
			rightMargin = (int) AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_right_margin_phone);
		}
	}

	@Override
	public void addItem(ITB_BaseItem item, ITB_BaseBar.TB_Position position)
	{
		super.addItem(item, position);
		if (item != null && !compactMode && orientation == 0)
		{
			container.setPadding(horizontalMargin, 0, rightMargin, 0);
		}
	}
}
