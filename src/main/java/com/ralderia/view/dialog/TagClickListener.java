/*
 * Passes a clicked view's tag to the dialog's tag listener when one is set.
 */
package com.ralderia.view.dialog;

import android.view.View;

/**
 * <b>内部类使用</b>
 */
class TagClickListener implements View.OnClickListener
{
	final ContentDialog dialog;

	TagClickListener(ContentDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (dialog.tagListener != null)
		{
			// The tag must be a non-null Long for this cast and unboxing.
			long tag = (Long) v.getTag();
			dialog.tagListener.onTagClick(tag);
		}
	}
}
