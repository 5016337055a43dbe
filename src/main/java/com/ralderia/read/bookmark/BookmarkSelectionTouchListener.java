package com.ralderia.read.bookmark;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class BookmarkSelectionTouchListener implements android.view.View.OnTouchListener {
	BookmarkSelectionTouchListener(BookmarkPanel bookmarkpanel1)
	{
		super();
		panel = bookmarkpanel1;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		// 0 is down, 1 is up and 3 is cancel.
		switch (MotionEventCompat.getActionMasked(motionevent))
		{
		default:
			return false;

		case 0: // '\0'
			// A touch down clears the first selected item and consumes the gesture
			int i = 0;
			int j = 0;
			while (i < panel.bookmarkCursor.getCount())
			{
				// A false entry is added when missing so that index i exists before it is read.
				if (panel.selectedStates.size() <= i)
					panel.selectedStates.add(Boolean.valueOf(false));
				if (((Boolean)panel.selectedStates.get(i)).booleanValue())
				{
					j = 1;
					break;
				}
				i++;
			}
			if (j != 0)
			{
				panel.selectedStates.set(i, Boolean.valueOf(false));
				panel.refreshList();
				panel.dirty = true;
				return true;
			}
			break;
		case 1: // '\001'
		case 3: // '\003'
			break;
		}
		// An up or cancel, or a down that found no selection, is consumed once if an earlier down
		// cleared a selection.
		if (panel.dirty)
		{
			panel.dirty = false;
			return true;
		}
		return false;
	}

	final BookmarkPanel panel;
}
