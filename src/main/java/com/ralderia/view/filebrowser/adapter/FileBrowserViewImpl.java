package com.ralderia.view.filebrowser.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.filebrowser.BrowserCallback;
import com.ralderia.view.filebrowser.FB_FileDisplayStyle;
import com.ralderia.view.filebrowser.FileBrowserView;
import com.ralderia.view.filebrowser.FileSortComparator;
import com.ralderia.view.filebrowser.ItemSelectionListener;
import com.ralderia.view.filebrowser.ThumbnailCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * A single ListView browser. It keeps the selection state and the saved scroll positions, and gets
 * its items and path changes through BrowserCallback.
 */
public class FileBrowserViewImpl implements FileBrowserView {
	ListView listView;
	boolean editMode;
	boolean paused;
	BaseFileAdapter adapter;
	/**
	 * selectedItems, the two counts and allSelected must stay consistent with each other.
	 * FileListHostImpl and ItemClickHandler change them directly.
	 */
	final List<FileItem> selectedItems = new ArrayList<FileItem>();
	/**
	 * One index is pushed each time a folder is entered, and one is popped when navigating back to
	 * a parent.
	 */
	final Stack<Integer> scrollPositions = new Stack<Integer>();
	int selectedFileCount;
	int selectedFolderCount;
	ItemSelectionListener listener;
	private String currentPath;
	Context context;
	boolean busy;
	boolean allSelected;
	boolean singleSelect = false;
	BrowserCallback browserCallback;
	/**
	 * Field initializers run before the constructor body, so controller exists before initListView
	 * and setDisplayStyle build the adapter.
	 */
	FileListHost controller = new FileListHostImpl(this);

	private FileSortComparator sortComparator;

	/**
	 * Constructor.
	 * @param context The context.
	 * @param callback The BrowserCallback.
	 */
	public FileBrowserViewImpl(Context context, BrowserCallback callback) {
		this.context = context;
		browserCallback = callback;
		// The ListView must exist before setDisplayStyle attaches an adapter to it.
		initListView();
		setDisplayStyle(FB_FileDisplayStyle.List);
	}

	/**
	 * Init listview.
	 */
	private void initListView() {
		listView = new ListView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(params);

		listView.setCacheColorHint(context.getResources().getColor(R.color.ux_color_translucent));
		listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.ux_color_seperator_gray)));
		// Converts a 1 dp divider to pixels for the current screen.
		listView.setDividerHeight(AppInstance.getInstance().getPageLoader().dpToPx(1.0F));

		listView.setOnItemClickListener(new ItemClickHandler(this));
		listView.setOnTouchListener(new ListTouchListener(this));
	}

	/**
	 * Get the contentview.
	 * @return The contentview
	 */
	@Override
	public View getContentView() {
		return listView;
	}

	/**
	 * Set display style. Thumb or list.
	 * @param style The display style.
	 */
	public void setDisplayStyle(FB_FileDisplayStyle style) {
		switch (style) {
		case Thumb:
			// An adapter of the matching kind is kept, so its state survives. It is still
			// reattached to the list.
			if (adapter == null || !(adapter instanceof ThumbnailAdapter)) {
				adapter = new ThumbnailAdapter(controller);
				listView.setAdapter(adapter);
			} else {
				listView.setAdapter(adapter);
			}
			break;

		default:
			if (adapter == null || !(adapter instanceof FileListAdapter)) {
				adapter = new FileListAdapter(controller);
				listView.setAdapter(adapter);
			} else {
				listView.setAdapter(adapter);
			}
			break;
		}
	}

	/**
	 * Set the listener.
	 * @param listener The listener.
	 */
	@Override
	public void setListener(ItemSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * File list will display the path.
	 * @param path The path to display.
	 */
	@Override
	public void navigateTo(String path) {
		// Moving to a prefix of the current path counts as going back. For example, "/a/b" to "/a"
		// restores the saved scroll position.
		boolean backward = false;
		if (!ClickGuard.isEmpty(path) &&
				!ClickGuard.isEmpty(currentPath) &&
				!currentPath.equals(path) &&
				currentPath.startsWith(path)) {
			backward = true;
		}

		// The path is stored before the callback runs. The callback gets the new path, and
		// refreshList(true) then only redraws.
		currentPath = path;
		browserCallback.onPathChanged(path);
		refreshList(true);

		// Only backward moves pop a saved position. Forward or unrelated moves start at the top.
		if (backward && !scrollPositions.empty()) {
			int index = scrollPositions.pop();
			listView.setSelection(index);
		} else {
			listView.setSelection(0);
		}

		// Selection is dropped on every navigation, after the new list is shown.
		clearSelection();
	}

	/**
	 * Load the thumbnail.
	 * @param  path The pdf file path.
	 * @param callback When the thumbnail image bitmap is ready, this callback will call back.
	 */
	@Override
	public void loadThumbnail(String path, ThumbnailCallback callback) {
		if (adapter != null && adapter instanceof FileListAdapter) {
			((FileListAdapter) adapter).loadThumbnail(path, callback);
		}
	}

	/**
	 * Set edit mode.
	 * @param editMode The boolean value of edit mode.
	 */
	@Override
	public void setEditMode(boolean editMode) {
		// Leaving edit mode unmarks every item. The counts are reset in both directions.
		this.editMode = editMode;
		if (!editMode) {
			selectedItems.clear();
			List<FileItem> items = browserCallback.getItems();
			for (FileItem item : items) {
				item.selected = false;
			}
			allSelected = false;
		}

		selectedFileCount = 0;
		selectedFolderCount = 0;

		browserCallback.onSelectionChanged(false, 0, 0);
		refreshList(true);
	}

	/**
	 * Select all or not.
	 */
	@Override
	public void toggleSelectAll() {
		// When allSelected is false, this selects everything; when it is true, it unselects all
		// items.
		selectedItems.clear();
		List<FileItem> items = browserCallback.getItems();
		selectedFileCount = 0;
		selectedFolderCount = 0;
		for (FileItem item : items) {
			item.selected = !allSelected;
			if (allSelected) {
				continue;
			}

			// Files (bit 0x1) and other entries are counted separately. Type 256 rows are never
			// counted or added.
			if ((item.type & 1) != 0) {
				selectedFileCount++;
				selectedItems.add(item);
			} else if (item.type != 256) {
				selectedFolderCount++;
				selectedItems.add(item);
			}
		}

		// The listener receives the new state before allSelected is flipped.
		browserCallback.onSelectionChanged(!allSelected, selectedFolderCount, selectedFileCount);
		allSelected = !allSelected;

		refreshList(true);
	}

	/**
	 * When file list data have been changed call this method.
	 * @param add  If false, the current path is reloaded first.
	 */
	@Override
	public void refreshList(boolean add) {
		// false reloads the current path through the callback before the redraw.
		if (!add) {
			browserCallback.onPathChanged(currentPath);
		}

		// setDisplayStyle always attaches an adapter, so this is not null after construction.
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public String getCurrentPath() {
		// Returns "" before the first navigation and never returns null.
		return currentPath == null ? "" : currentPath;
	}

	public void setSingleSelect(boolean value) {
		singleSelect = value;
	}

	/**
	 * Gets the selected file items
	 * @return a list of the selected items
	 */
	@Override
	public List<FileItem> getSelectedItems() {
		// Returns the live selection list itself, so callers see later changes.
		return selectedItems;
	}

	/**
	 * Clear selection.
	 */
	@Override
	public void clearSelection() {
		// Only items in selectedItems are unmarked. Items flagged selected elsewhere keep their
		// flag.
		Iterator<FileItem> iterator = selectedItems.iterator();
		while (iterator.hasNext()) {
			FileItem item = iterator.next();
			item.selected = false;
		}

		selectedItems.clear();
		selectedFileCount = 0;
		selectedFolderCount = 0;
		allSelected = false;

		browserCallback.onSelectionChanged(allSelected, selectedFolderCount, selectedFileCount);
	}

	/**
	 * Get the comparator for sort.
	 * @return Comparator The Comparator instance.
	 */
	@Override
	public FileSortComparator getSortComparator() {
		// Created once, so the same instance keeps its sort mode across calls.
		if (sortComparator == null) {
			sortComparator = new FileSortComparator();
		}

		return sortComparator;
	}
}
