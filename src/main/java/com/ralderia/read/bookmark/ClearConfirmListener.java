/*
 * Deletes every bookmark listed in the panel's cursor once the clear dialog's OK is pressed. Each
 * row becomes a pageIndex key, and the keys go in one batch to removeBookmarks for the current
 * table. The panel's per-row enabled and selected states are then reset.
 */
package com.ralderia.read.bookmark;

import android.database.Cursor;
import android.view.View;

import com.ralderia.app.data.ColumnDef;

import java.util.ArrayList;

class ClearConfirmListener implements android.view.View.OnClickListener {
	ClearConfirmListener(BookmarkClearListener clearListener)
	{
		super();
		parent = clearListener;
	}

	@Override
	public void onClick(View view)
	{
		if (parent.panel.listView.isShown())
		{
			Cursor cursor = parent.panel.getCursor();
			ArrayList<ColumnDef> keys = new ArrayList<ColumnDef>();
			int i = 0;
			// An empty cursor leaves the key list empty, and that empty list is still passed on.
			while (i < cursor.getCount())
			{
				cursor.moveToPosition(i);
				ColumnDef key = new ColumnDef();
				key.setName("pageIndex");
				key.setValue(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"))));
				keys.add(key);
				i++;
			}
			parent.panel.removeBookmarks(parent.panel.currentTable, keys);
			parent.panel.enabledStates.clear();
			parent.panel.selectedStates.clear();
			parent.panel.refreshList();
		}
		// The dialog is dismissed whether or not the list was visible.
		parent.panel.renameDialog.dismiss();
	}

	final BookmarkClearListener parent;
}
