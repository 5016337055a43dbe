package com.ralderia.read.bookmark;

import android.database.Cursor;
import android.view.View;

import com.ralderia.app.data.ColumnDef;

import java.util.ArrayList;

class ClearConfirmListener implements android.view.View.OnClickListener {
	ClearConfirmListener(BookmarkClearListener bookmarkclearlistener1)
	{
		super();
		parent = bookmarkclearlistener1;
	}

	@Override
	public void onClick(View view)
	{
		// Bookmarks are removed only while the list is shown, but the dialog is dismissed either
		// way.
		if (parent.panel.listView.isShown())
		{
			Cursor cursor = parent.panel.getCursor();
			ArrayList<ColumnDef> arraylist = new ArrayList<ColumnDef>();
			int j = 0;
			// Each cursor row adds its pageIndex as a removal key. An empty cursor gives an empty
			// list.
			while (j < cursor.getCount())
			{
				cursor.moveToPosition(j);
				ColumnDef columndef = new ColumnDef();
				columndef.setName("pageIndex");
				columndef.setValue(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"))));
				arraylist.add(columndef);
				j++;
			}
			parent.panel.removeBookmarks(parent.panel.currentTable, arraylist);
			// The per-row flags are emptied before the list is refreshed.
			parent.panel.enabledStates.clear();
			parent.panel.selectedStates.clear();
			parent.panel.refreshList();
		}
		parent.panel.renameDialog.dismiss();
	}

	final BookmarkClearListener parent;
}
