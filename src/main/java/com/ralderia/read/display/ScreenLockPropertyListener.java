/*
 * Property bar listener for property 7. On a change it opens an orientation dialog over the
 * reader's activity, preselects the index from currentOrientationMode, and passes item clicks to
 * an OrientationItemListener that applies the choice.
 */
package com.ralderia.read.display;

import com.ralderia.view.propertybar.PropertyBarListener;

class ScreenLockPropertyListener implements PropertyBarListener
{
	final ScreenLockModule owner;

	ScreenLockPropertyListener(ScreenLockModule owner)
	{
		this.owner = owner;
	}

	@Override
	public int getType()
	{
		// Screen lock property id
		return 7;
	}

	@Override
	public void onValueChanged(int textID, Object value)
	{
		if (7 == textID)
		{
			OrientationDialog orientationDlg = new OrientationDialog(owner.readerHost.getController().getActivity());

			orientationDlg.setSelectedIndex(owner.currentOrientationMode());
			orientationDlg.setOnItemClickListener(new OrientationItemListener(this, orientationDlg));
			orientationDlg.show();
		}
	}

	@Override
	public void onDismiss()
	{
	}
}
