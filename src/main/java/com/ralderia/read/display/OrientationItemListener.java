/*
 * Click handler for the orientation dialog. Picking a row other than the current mode applies that
 * index through the screen-lock module and closes the dialog; tapping the current row leaves the
 * dialog open.
 */
package com.ralderia.read.display;

import android.view.View;
import android.widget.AdapterView;

class OrientationItemListener implements AdapterView.OnItemClickListener
{
	final OrientationDialog dialog;
	final ScreenLockPropertyListener owner;

	OrientationItemListener(ScreenLockPropertyListener owner, OrientationDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View item, int position, long id)
	{
		//When toggle orientation view mode.
		if (position != owner.owner.currentOrientationMode())
		{
			owner.owner.applyOrientation(position);
			dialog.dismiss();
		}
	}
}
