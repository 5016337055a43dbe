/*
 * When a page is chosen, scrolls the renderer to point (0, 0) of that page, then removes the panel
 * overlay and dismisses its dialog, as DismissClickListener does.
 */
package com.ralderia.read.display;

import android.app.Dialog;

class PageSelectListener implements com.ralderia.doc.layout.PageSelectListener
{
	final SettingsPanel owner;

	PageSelectListener(SettingsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onPageSelected(final int index)
	{
		owner.readController.getRenderer().scrollToPoint(index, 0f, 0f, true);
		owner.container.removeView(owner.overlay);
		owner.overlay = null;
		owner.appInstance.getDataManager().dismissDialog(owner.dialog);
	}
}
