/*
 * Builds a titled dialog around a single-choice list of three orientation labels. Callers mark the
 * current row with setSelectedIndex, attach a click listener, then show it and later dismiss it.
 */
package com.ralderia.read.display;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * Picks the screen orientation of the reader: row 0 landscape, 1 portrait, 2 follow the device.
 */
class OrientationDialog
{
	private final Dialog dialog;
	final ListView listView;

	OrientationDialog(Activity activity)
	{
		dialog = new Dialog(activity);
		dialog.setTitle(R.string.rt_prop_screen_lock);
		listView = new ListView(activity);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row positions follow the order of this array, so indexes 0 to 2 given to
		// setSelectedIndex or reported to the click listener match landscape, portrait and sensor.
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice,
				new String[] { activity.getString(R.string.rt_orientation_landscape),
						activity.getString(R.string.rt_orientation_portrait),
						activity.getString(R.string.rt_orientation_sensor) }));
		dialog.setContentView(listView);
	}

	void setSelectedIndex(int index)
	{
		// In single-choice mode, checking a row clears the check on the row checked before.
		listView.setItemChecked(index, true);
	}

	void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		listView.setOnItemClickListener(listener);
	}

	void show()
	{
		dialog.show();
	}

	void dismiss()
	{
		dialog.dismiss();
	}
}
