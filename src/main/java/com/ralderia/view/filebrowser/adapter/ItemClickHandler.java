package com.ralderia.view.filebrowser.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener for list item.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {
	final FileBrowserViewImpl owner;

	/**
	 * Constructor.
	 * @param owner FileBrowserViewImpl instance.
	 */
	ItemClickHandler(FileBrowserViewImpl owner) {
		this.owner = owner;
	}

	/**
	 * Item click callback method.
	 * @param parent The AdapterView where the click happened.
	 * @param view The view within the AdapterView that was clicked (this will be a view provided by the adapter)
	 * @param position The position of the view in the adapter.
	 * @param id The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BaseFileAdapter adapter = (BaseFileAdapter) parent.getAdapter();
		if (adapter == null) {
			return;
		}

		FileItem item = (FileItem) adapter.getItem(position);
		if (item == null) {
			return;
		}

		// In edit mode a click toggles selection, but type 256 rows are ignored. Type 65552 is
		// handled like a normal click even in edit mode.
		if (owner.editMode &&
			item.type != 65552) {
			if (item.type != 256) {
				boolean selected = !item.selected;
				owner.controller.selectItem(selected, position, item);
			}
		} else {
			// Remember the scroll position before entering a folder.
			if ((item.type & 0x10) != 0) {
				// navigateTo pops this index when returning to this list.
				int index = owner.listView.getFirstVisiblePosition();
				owner.scrollPositions.push(index);
			}

            owner.browserCallback.onItemClick(view, item);
		}
	}
}
